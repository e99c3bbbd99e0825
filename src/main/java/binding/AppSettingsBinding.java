/*
 * Wraps the inflated app settings layout in a data binding object. The public constructor has
 * mapBindings fill a 14-slot array from the view tree, with the title bar include landing at slot
 * 13. The private constructor then hands those views to AppSettingsBindingBase, clears their tags,
 * links the title bar binding and stores itself on the root view. dirtyFlags is the shared state:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it before asking
 * the title bar.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AppSettingsBinding extends AppSettingsBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Starts with every bit set and is replaced by 2 when the constructor calls invalidateAll;
     * each method here reads or writes it inside synchronized(this).
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        // Inside slot 0, the root LinearLayout, layout_title_bar is inflated and its binding is
        // placed in slot 13, which must stay below the count of 14 passed to mapBindings.
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{13}, new int[]{com.fentevex.zipmaster.R.layout.layout_title_bar});
    }

    public AppSettingsBinding(DataBindingComponent bindingComponent, View view) {
        // Passing null for the id map means every slot is filled through binding tags or the
        // include table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, null));
    }

    // Receives the views and included bindings mapped once from the layout
    private AppSettingsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass order, not the slot order. For example, the file settings
        // row comes from slot 1 and the version row from slot 12.
        super(bindingComponent, view, 1, (RelativeLayout) bindings[1], (RelativeLayout) bindings[12], (RelativeLayout) bindings[4], (RelativeLayout) bindings[6], (RelativeLayout) bindings[10], (RelativeLayout) bindings[9], (RelativeLayout) bindings[8], (RelativeLayout) bindings[2], (TitleBarBaseBinding) bindings[13], (RelativeLayout) bindings[7], (RelativeLayout) bindings[5], (RelativeLayout) bindings[11], (RelativeLayout) bindings[3]);
        // mapBindings located these views by their tags, so each tag is cleared once the view is
        // held in a field.
        this.fileSetLayout.setTag(null);
        this.versionLayout.setTag(null);
        this.clearCacheLayout.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.shareLayout.setTag(null);
        this.privacyAgreement.setTag(null);
        this.contactUsLayout.setTag(null);
        this.aboutGroupLayout.setTag(null);
        this.filesGroupLayout.setTag(null);
        ViewDataBinding binding = this.titleBar;
        if (binding != null) {
            setContainedBinding(binding);
        }

        this.pingLayout.setTag(null);
        this.shareGroupLayout.setTag(null);
        this.privacyLayout.setTag(null);
        this.zipSetLayout.setTag(null);
        // Stores this binding on the root view under the dataBinding id, where
        // DataBindingUtil.getBinding looks it up.
        view.setTag(com.fentevex.zipmaster.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the title bar runs, so an invalidateAll
            // arriving meanwhile sets them again instead of being erased.
            this.dirtyFlags = 0L;
        }

        // This layout has nothing of its own to bind, so the only work is running the title bar's
        // bindings.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return this.titleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is 1 << 1, the bit just above the one local field slot passed to the superclass;
            // any nonzero value makes hasPendingBindings return true.
            this.dirtyFlags = 2L;
        }

        this.titleBar.invalidateAll();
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
