package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.R;

/**
 * Drawer binding with two included layouts in slots 1 and 2 and two id views in slots 3 and 4.
 */
public class MainDrawerBinding extends FavoritesBindingBase {
    public static final ViewDataBinding.c_2 sIncludes =
            new ViewDataBinding.c_2(5);

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Includes attach to slot 0; names, slot indexes and layout ids must stay in matching
        // order.
        sIncludes.a(0, new String[]{"layout_title_bar", "favorites_bottom_button_layout"},
                new int[]{1, 2}, new int[]{R.layout.layout_title_bar, R.layout.favorites_bottom_button_layout});
        sViewsWithIds.put(R.id.favorites_recycler, 3);
        sViewsWithIds.put(R.id.favorites_layout, 4);
    }

    public MainDrawerBinding(@Nullable androidx.databinding.b_2 bindingComponent, @NonNull View root) {
        // Five slots: root, two includes, two id views.
        this(bindingComponent, root, ViewDataBinding.n0(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MainDrawerBinding(androidx.databinding.b_2 bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the two included bindings; slot 2 goes to titleBar and slot 1
        // to bottomButtons.
        super(bindingComponent, root, 2,
                (FavoritesBottomBaseBinding) bindings[2],
                (LinearLayout) bindings[4],
                (RecyclerView) bindings[3],
                (TitleBarBaseBinding) bindings[1]);
        if (this.titleBar != null) {
            // Links the include back to this binding so its changes reach the parent.
            this.titleBar.D0 = this;
        }
        if (this.bottomButtons != null) {
            this.bottomButtons.D0 = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        k0();
    }

    public long mDirtyFlags = -1L;

    @Override
    public void g0() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
        // Included bindings are executed after this binding's own flags clear.
        bottomButtons.h0();
        titleBar.h0();
    }

    @Override
    public boolean j0() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Dirty if this binding or either include still has pending changes.
        if (bottomButtons.j0()) {
            return true;
        }
        if (titleBar.j0()) {
            return true;
        }
        return false;
    }

    @Override
    public void k0() {
        synchronized (this) {
            // Bit 0x4 sits above the two include bits, marking this binding's own invalidation.
            mDirtyFlags = 0x4L;
        }
        // Includes are invalidated before the rebind request so they run in the same pass.
        bottomButtons.k0();
        titleBar.k0();
        p0();
    }

}
