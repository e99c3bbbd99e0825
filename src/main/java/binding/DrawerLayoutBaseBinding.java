/*
 * Holds the three views of the drawer item layout as final fields for a concrete binding to fill.
 * Each view is stored twice, under its layout name and under a menu name, so both names point to
 * the same object.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DrawerLayoutBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView drawerIcon;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView drawerText;
    // MainActivity reads the same views as menuLayout, menuIcon and menuText.
    public final android.widget.LinearLayout menuLayout;
    public final android.widget.ImageView menuIcon;
    public final android.widget.TextView menuText;


    public DrawerLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.ImageView drawerIcon, android.widget.LinearLayout rootLayout, android.widget.TextView drawerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerIcon = drawerIcon;
        this.rootLayout = rootLayout;
        this.drawerText = drawerText;
        // These three reuse the constructor arguments, so changing a view through menuText also
        // changes drawerText.
        this.menuLayout = rootLayout;
        this.menuIcon = drawerIcon;
        this.menuText = drawerText;
    }
}
