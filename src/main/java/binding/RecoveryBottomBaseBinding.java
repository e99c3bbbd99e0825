/*
 * Keeps the recovery bottom bar's root and its check-all, cut and delete button layouts as final
 * fields set by a concrete binding. editLayout is a second name for the root, assigned from the
 * same constructor argument as rootLayout.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecoveryBottomBaseBinding  extends ViewDataBinding {

    public final android.widget.LinearLayout checkAllButton;
    public final android.widget.LinearLayout cutButton;
    public final android.widget.LinearLayout deleteButton;
    public final android.widget.LinearLayout rootLayout;
    // RecoveryActivity reads the root, shown in edit mode, as editLayout.
    public final android.widget.LinearLayout editLayout;


    public RecoveryBottomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.LinearLayout checkAllButton, android.widget.LinearLayout cutButton, android.widget.LinearLayout deleteButton, android.widget.LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkAllButton = checkAllButton;
        this.cutButton = cutButton;
        this.deleteButton = deleteButton;
        this.rootLayout = rootLayout;
        // Shares the rootLayout argument, so both fields hold the same view.
        this.editLayout = rootLayout;
    }
}
