/*
 * Builds the main bottom bar binding from an inflated view. The six mapped ids plus the root fill
 * a seven-slot array, and the private constructor casts each slot and hands it to the base class
 * in that class's parameter order. The root is tagged with this binding, and the dirty flag tracks
 * whether a rebind is still due.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class MainBottomBinding extends MainBottomBaseBinding  {



    /**
     * Slots run zip 1, unzip 2, share 3, share label 4, delete 5 and more 6, with slot 0 for the
     * root.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.main_bottom_button_zip, 1);
        VIEW_IDS.put(R.id.main_bottom_button_unzip, 2);
        VIEW_IDS.put(R.id.main_bottom_button_share, 3);
        VIEW_IDS.put(R.id.main_bottom_button_share_text, 4);
        VIEW_IDS.put(R.id.main_bottom_button_delete, 5);
        VIEW_IDS.put(R.id.main_bottom_button_more, 6);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public MainBottomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }
    private MainBottomBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
        // Passed in the base order delete, root, more, share, label, unzip, zip, which is slots 5,
        // 0, 6, 3, 4, 2, 1. A slot whose view is not of its cast type throws ClassCastException
        // here.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
        );
        this.rootLayout.setTag(null);
        // Stores this binding on the root under the dataBinding tag key, where it can be looked up
        // from the view.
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
