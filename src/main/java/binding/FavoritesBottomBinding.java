/*
 * Creates the favorites bottom bar binding by mapping the root and three buttons into a four-slot
 * array and handing them to the base class. The constructor tags the root with this binding and
 * calls invalidateAll, which sets the dirty flag and requests a rebind. executeBindings then only
 * clears the flag, because nothing is bound.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class FavoritesBottomBinding extends FavoritesBottomBaseBinding {



    /**
     * Rename is slot 1, topping slot 2 and cancel bookmark slot 3. Slot 0 holds the root, which
     * gives the array size of 4 used below.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.favorites_bottom_button_rename, 1);
        VIEW_IDS.put(R.id.favorites_bottom_button_topping, 2);
        VIEW_IDS.put(R.id.favorites_bottom_button_cancelbookmark, 3);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public FavoritesBottomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private FavoritesBottomBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
        // The base expects cancel bookmark, root, rename and topping, so the slots are passed as
        // 3, 0, 1, 2.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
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
