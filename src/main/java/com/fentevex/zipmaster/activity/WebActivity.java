/*
 * Shows a web page under a title bar that reads agreement or privacy. onCreate reads the "url" and
 * "privacy_or_agreement" extras, sets up the WebView with MyWebViewClient wrapped in
 * PopupWebChromeClient, and hides every title bar control except back. A back press steps through
 * the WebView's history before leaving the activity, and onDestroy destroys the WebView.
 */
package com.fentevex.zipmaster.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.util.MyWebViewClient;

import java.util.Objects;

import app.listener.PopupWebChromeClient;
import app.listener.StatusBarActivity;
import binding.WebLayoutBinding;
import web.DefaultHttpClickListener;

public final class WebActivity extends StatusBarActivity implements View.OnClickListener {
    public WebLayoutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        String urlString = getIntent().getStringExtra("url");
        String pageKind = getIntent().getStringExtra("privacy_or_agreement");
        // Any other value, including a missing extra, shows the privacy title.
        if ("agreement".equals(pageKind)){
            binding.layoutTitleBar.titleText.setText(R.string.agreement);
        } else {
            binding.layoutTitleBar.titleText.setText(R.string.privacy);
        }
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A missing "url" extra throws NullPointerException here, after the title is set and
        // before anything loads.
        Objects.requireNonNull(urlString);
        binding.webView.loadUrl(urlString);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        MyWebViewClient webViewClient = new MyWebViewClient(this);
        webViewClient.setOnHttpClickListener(new DefaultHttpClickListener());
        // The same MyWebViewClient instance is passed into PopupWebChromeClient and also set as
        // the WebViewClient, so the click listener set above lives on one shared object.
        binding.webView.setWebChromeClient(new PopupWebChromeClient(webViewClient));
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setSupportMultipleWindows(true);
        binding.layoutTitleBar.backButton.setVisibility(View.VISIBLE);
        binding.layoutTitleBar.backButton.setOnClickListener(this);
        binding.layoutTitleBar.cancelEditButton.setVisibility(View.GONE);
        binding.layoutTitleBar.editButton.setVisibility(View.GONE);
        binding.layoutTitleBar.sortButton.setVisibility(View.GONE);
        binding.layoutTitleBar.checkAllText.setVisibility(View.GONE);
        binding.layoutTitleBar.sideListButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Going back inside the page history comes first; only when there is none does the press
        // leave the screen.
        if (binding.webView.canGoBack()){
            binding.webView.goBack();
        }else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, so it must not be used once this runs.
        binding.webView.destroy();
    }

    @Override
    public void onClick(View v) {
        // The title bar back button goes through onBackPressed, so it also steps back through page
        // history first.
        if (v.getId() == binding.layoutTitleBar.backButton.getId()) {
            onBackPressed();
        }
    }

}
