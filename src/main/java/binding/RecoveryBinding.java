/*
 * Wraps the inflated recovery screen layout in a data binding object. mapBindings fills six slots:
 * the root RelativeLayout at 0, the title bar and bottom button includes at 1 and 2, and three
 * views found by id at 3 to 5. The private constructor hands these to RecoveryBindingBase, links
 * both includes and stores itself on the root view. invalidateAll, executeBindings and
 * hasPendingBindings act on dirtyFlags and then on the title bar followed by the bottom buttons.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecoveryBinding extends RecoveryBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsById;
    /**
     * Starts with every bit set and becomes 4 when the constructor calls invalidateAll; each
     * method here touches it only inside synchronized(this).
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit inside slot 0; the name, slot and layout arrays are parallel, so
        // layout_title_bar goes to slot 1 and recovery_bottom_button_layout to slot 2.
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar", "recovery_bottom_button_layout"}, new int[]{1, 2}, new int[]{com.fentevex.zipmaster.R.layout.layout_title_bar, com.fentevex.zipmaster.R.layout.recovery_bottom_button_layout});
        viewsById = new SparseIntArray();
        viewsById.put(com.fentevex.zipmaster.R.id.recovery_refresh_list, 3);
        viewsById.put(com.fentevex.zipmaster.R.id.recovery_recyclerview, 4);
        viewsById.put(com.fentevex.zipmaster.R.id.recovery_filelist_null, 5);
    }

    public RecoveryBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewsById));
    }

    // Receives the views and included bindings mapped once from the layout
    private RecoveryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow RecoveryBindingBase's order rather than slot order: slot 2 comes first
        // as bottomButtonLayout, and slot 3, mapped from recovery_refresh_list, becomes
        // refreshList.
        super(bindingComponent, view, 2, (RecoveryBottomBaseBinding) bindings[2], (LinearLayout) bindings[5], (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[3], (TitleBarBaseBinding) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        ViewDataBinding binding = this.bottomButtonLayout;
        if (binding != null) {
            setContainedBinding(binding);
        }

        binding = this.titleBar;
        if (binding != null) {
            setContainedBinding(binding);
        }

        // Stores this binding on the root view under the dataBinding id, where
        // DataBindingUtil.getBinding looks it up.
        view.setTag(com.fentevex.zipmaster.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

        executeBindingsOn(this.titleBar);
        executeBindingsOn(this.bottomButtonLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Stops at the title bar if it has pending work; otherwise the bottom buttons decide the
        // result.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        } else {
            return this.bottomButtonLayout.hasPendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 1 << 2, the bit just above the two local field slots passed to the superclass.
            this.dirtyFlags = 4L;
        }

        this.titleBar.invalidateAll();
        this.bottomButtonLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered.
        return false;
    }
}
