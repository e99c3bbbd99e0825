package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for one drawer entry, holding an icon and a label under a LinearLayout root.
 */
public abstract class DrawerLayoutBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView drawerIcon;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView drawerText;


    /**
     * Parameter order is icon, root, text. Subclasses pass slots 1, 0, 2 to match.
     */
    public DrawerLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.ImageView drawerIcon, android.widget.LinearLayout rootLayout, android.widget.TextView drawerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerIcon = drawerIcon;
        this.rootLayout = rootLayout;
        this.drawerText = drawerText;
    }
}
