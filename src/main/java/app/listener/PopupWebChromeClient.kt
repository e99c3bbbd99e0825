/*
 * Handles requests for a new window by creating a WebView that shares the given client and handing
 * it back through the WebViewTransport message.
 */
package app.listener

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.fentevex.zipmaster.util.MyWebViewClient

class PopupWebChromeClient(private val webViewClient: MyWebViewClient) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean,resultMsg: Message): Boolean {
        val newWebView = WebView(view.context)
        newWebView.webViewClient = webViewClient
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        // sendToTarget delivers the new view, and returning true reports that a window was
        // created.
        resultMsg.sendToTarget()
        return true
    }
}
