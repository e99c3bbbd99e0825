/*
 * WebViewClient that keeps ordinary web links inside the WebView. It sends all other links,
 * including the privacy address, to an external app through a VIEW intent when one resolves. It
 * tells an optional listener the URL of each page that finishes loading. The other overrides only
 * run the framework defaults.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MyWebViewClient extends WebViewClient {
    private final Context context;
    /**
     * Null until setOnHttpClickListener is called; onPageFinished skips the callback while it is
     * null.
     */
    private OnHttpClickListener listener;

    public MyWebViewClient(Context context) {
        super();
        this.context = context;
    }

    /**
     * Links containing the privacy address count as handled without any check. Anything else
     * needs an installed app that opens it.
     */
    private final boolean appInstalledOrNot(String url) {
        if (!url.contains("http://privacy.vendor.example")) {
            PackageManager packageManager = context.getPackageManager();
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(packageManager) != null;
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onHttpOver(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The framework default cancels the load on any SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    public final void setOnHttpClickListener(OnHttpClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView itself load http and https links.
        if (URLUtil.isNetworkUrl(url) && !url.contains("http://privacy.vendor.example")) {
            return false;
        }
        // Other links are handed to a VIEW intent when an app opens them, and never load here.
        if (appInstalledOrNot(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
        // true is returned even when no app resolves the link, so such a link is dropped without
        // loading.
        return true;
    }

    public interface OnHttpClickListener {

        /**
         * Receives the URL of each page that finishes loading.
         */
        void onHttpOver(String url);
    }
}
