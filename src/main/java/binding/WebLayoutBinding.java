/*
 * Holds the web screen's WebView and its included title bar binding as final fields, set once by a
 * concrete binding.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WebLayoutBinding  extends ViewDataBinding {

    public final android.webkit.WebView webView;
    /**
     * Typed as the title bar base class, so WebBinding casts its slot 1 entry to
     * TitleBarBaseBinding.
     */
    public final TitleBarBaseBinding layoutTitleBar;


    public WebLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.webkit.WebView web, TitleBarBaseBinding layoutTitleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = web;
        this.layoutTitleBar = layoutTitleBar;
    }
}
