package web;

import com.fentevex.zipmaster.util.MyWebViewClient;

/**
 * The page-finished listener WebActivity gives its MyWebViewClient. The screen shows the page as
 * it loaded and needs no step after it, so a finished page is only noted in the log.
 */
public final class DefaultHttpClickListener implements MyWebViewClient.OnHttpClickListener {

    @Override
    public void onHttpOver(String url) {
        android.util.Log.d("WebActivity", "page finished: " + url);
    }
}
