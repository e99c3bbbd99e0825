/*
 * Binds the favorites screen layout: it maps the root, the recycler, the layout container and two
 * included bars into slots, and wires the included bindings as children. invalidateAll marks this
 * binding and both children dirty and asks for a rebind; executeBindings clears the flag and then
 * runs the children's bindings, so the whole screen refreshes as one unit.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.R;

/**
 * Binding for activity_favorites, with two included layouts in slots 1 and 2 and two id views in
 * slots 3 and 4.
 */
public class FavoritesBinding extends FavoritesBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(5);

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 0 attaches both includes to the root view; each include name pairs with the slot
        // and layout at the same position, so the three arrays must stay aligned.
        sIncludes.setIncludes(0, new String[]{"layout_title_bar", "favorites_bottom_button_layout"},
                new int[]{1, 2}, new int[]{R.layout.layout_title_bar, R.layout.favorites_bottom_button_layout});
        sViewsWithIds.put(R.id.favorites_recycler, 3);
        sViewsWithIds.put(R.id.favorites_layout, 4);
    }

    public FavoritesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 5 must cover the highest slot used, 4, plus the root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FavoritesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the two included bindings; slot 1 (the title bar) goes to
        // titleBar and slot 2 (the bottom bar) to bottomButtons.
        super(bindingComponent, root, 2,
                (TitleBarBaseBinding) bindings[1],
                (LinearLayout) bindings[4],
                (RecyclerView) bindings[3],
                (FavoritesBottomBaseBinding) bindings[2]);
        if (this.titleBar != null) {
            // Registers the included binding as contained, so its rebind requests go through this
            // binding.
            setContainedBinding(this.titleBar);
        }
        if (this.bottomButtons != null) {
            setContainedBinding(this.bottomButtons);
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
        // Own flags are cleared first, then each included binding runs its pending work, bottom
        // bar before title bar.
        executeBindingsOn(bottomButtons);
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomButtons.hasPendingBindings()) {
            return true;
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is nonzero, so hasPendingBindings reports true until the next executeBindings
            // resets the flags to 0.
            mDirtyFlags = 0x4L;
        }
        bottomButtons.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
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
