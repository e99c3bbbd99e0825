/*
 * Holds the four linear layouts of the favorites bottom bar as final fields that a concrete
 * binding fills. The root is exposed twice, as rootLayout and as bottomLayout, and the constructor
 * sets both to the same object.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FavoritesBottomBaseBinding  extends ViewDataBinding {

    public final android.widget.LinearLayout cancelBookmarkButton;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout renameButton;
    public final android.widget.LinearLayout toppingButton;
    // FavoritesActivity reads the root, shown in edit mode, as bottomLayout.
    public final android.widget.LinearLayout bottomLayout;


    public FavoritesBottomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.LinearLayout cancelBookmarkButton, android.widget.LinearLayout rootLayout, android.widget.LinearLayout renameButton, android.widget.LinearLayout toppingButton) {
        // The library base constructor runs first, and each final field below is set exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBookmarkButton = cancelBookmarkButton;
        this.rootLayout = rootLayout;
        this.renameButton = renameButton;
        this.toppingButton = toppingButton;
        this.bottomLayout = rootLayout;
    }
}
