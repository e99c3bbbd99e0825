/*
 * Turns an inflated recovery bottom bar into a binding. Four slots (the root plus three buttons)
 * are mapped, cast and passed to the base class; the root gets this binding as its tag; and a
 * first rebind is requested. With no variables, each rebind only resets the dirty flag to zero.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class RecoveryBottomBinding extends RecoveryBottomBaseBinding {



    /**
     * Delete is slot 1, check all slot 2 and cut slot 3, leaving slot 0 for the root and a total
     * of 4.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.recovery_bottom_button_delete, 1);
        VIEW_IDS.put(R.id.recovery_bottom_button_checkall, 2);
        VIEW_IDS.put(R.id.recovery_bottom_button_cut, 3);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public RecoveryBottomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private RecoveryBottomBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
        // The base order is check all, cut, delete, root, so the slots go 2, 3, 1, 0.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets the flag to 1, so hasPendingBindings reports true until executeBindings runs.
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
