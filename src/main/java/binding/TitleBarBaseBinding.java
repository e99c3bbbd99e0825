/*
 * Holds the title bar's views, five ImageViews and two TextViews, as final fields, and adds second
 * names that point to the same objects. A concrete binding passes the seven views; the constructor
 * stores them and then copies the references into the alias fields. A change made through one name
 * therefore shows through every other name for that view.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 对应layout_title_bar.xml
 */
public abstract class TitleBarBaseBinding  extends ViewDataBinding {

    public final android.widget.ImageView backButton;
    public final android.widget.ImageView cancelEditButton;
    public final android.widget.TextView checkAllText;
    public final android.widget.ImageView editButton;
    public final android.widget.ImageView sideListButton;
    public final android.widget.ImageView sortButton;
    public final android.widget.TextView titleText;

    // The screens read the same views under these names as well.
    public final android.widget.TextView checkAllButton;
    public final android.widget.ImageView titleBack;
    public final android.widget.ImageView titleEdit;
    public final android.widget.ImageView titleCancelEdit;
    public final android.widget.ImageView titleMenu;
    public final android.widget.ImageView extraButton;
    public final android.widget.ImageView optionButton;
    public final android.widget.ImageView menuButton;

    public TitleBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.ImageView backButton, android.widget.ImageView cancelEditButton, android.widget.TextView checkAllText, android.widget.ImageView editButton, android.widget.ImageView sideListButton, android.widget.ImageView sortButton, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.cancelEditButton = cancelEditButton;
        this.checkAllText = checkAllText;
        this.editButton = editButton;
        this.sideListButton = sideListButton;
        this.sortButton = sortButton;
        this.titleText = titleText;
        // checkAllButton is typed TextView because it aliases checkAllText.
        this.checkAllButton = checkAllText;
        this.titleBack = backButton;
        this.titleEdit = editButton;
        this.titleCancelEdit = cancelEditButton;
        // sideListButton has three aliases: titleMenu, extraButton and menuButton. optionButton
        // aliases the sort button.
        this.titleMenu = sideListButton;
        this.extraButton = sideListButton;
        this.optionButton = sortButton;
        this.menuButton = sideListButton;
    }
}
