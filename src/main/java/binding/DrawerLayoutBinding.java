/*
 * Builds the drawer item binding by mapping the inflated view tree into a slot array, passing the
 * slots to the base class, tagging the root with this binding and marking a rebind as pending. The
 * layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class DrawerLayoutBinding extends DrawerLayoutBaseBinding  {


    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root layout, so
     * the icon is slot 1 and the text is slot 2.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.main_drawerlayout_icon, 1);
        VIEW_IDS.put(R.id.main_drawerlayout_text, 2);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public DrawerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The size 3 covers the root plus the two mapped slots, and must stay one above the
        // highest slot in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private DrawerLayoutBinding(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // Arguments follow the base constructor's order rather than slot order: icon (1), root
        // (0), text (2).
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
