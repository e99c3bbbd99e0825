/*
 * Holds the main screen's bottom bar views as final fields: five button layouts, the share label
 * and the root. The root is stored both as rootLayout and as buttonLayout, so hiding or showing
 * either name affects the same view.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainBottomBaseBinding extends ViewDataBinding {

    public final android.widget.LinearLayout deleteButton;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout moreButton;
    public final android.widget.LinearLayout shareButton;
    public final android.widget.TextView shareText;
    public final android.widget.LinearLayout unzipButton;
    public final android.widget.LinearLayout zipButton;
    // MainActivity reads the root, shown in edit mode, as buttonLayout.
    public final android.widget.LinearLayout buttonLayout;


    public MainBottomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.LinearLayout deleteButton, android.widget.LinearLayout rootLayout, android.widget.LinearLayout moreButton, android.widget.LinearLayout shareButton, android.widget.TextView shareText, android.widget.LinearLayout unzipButton, android.widget.LinearLayout zipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.rootLayout = rootLayout;
        this.moreButton = moreButton;
        this.shareButton = shareButton;
        this.shareText = shareText;
        this.unzipButton = unzipButton;
        this.zipButton = zipButton;
        // buttonLayout has no argument of its own; it reuses the rootLayout parameter.
        this.buttonLayout = rootLayout;
    }
}
