/*
 * Builds the title bar binding. Seven view ids plus the root fill an eight-slot array, and the
 * private constructor casts each slot and passes it to the base class in that class's parameter
 * order. It then clears the root's tag, tags the root with this binding and requests the first
 * rebind. Since nothing is bound, executeBindings only zeroes the dirty flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class TitleBarBinding extends TitleBarBaseBinding   {



    /**
     * Slot numbers follow id order: title 1, side list 2, edit 3, cancel edit 4, sort 5, check all
     * 6, back 7.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.title_title, 1);
        VIEW_IDS.put(R.id.title_side_list, 2);
        VIEW_IDS.put(R.id.title_edit, 3);
        VIEW_IDS.put(R.id.title_cancel_edit, 4);
        VIEW_IDS.put(R.id.title_sort, 5);
        VIEW_IDS.put(R.id.title_checkAll, 6);
        VIEW_IDS.put(R.id.title_back, 7);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }
    private TitleBarBinding(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // The order is back (7), cancel edit (4), check all (6), edit (3), side list (2), sort
        // (5), title (1). Only slots 6 and 1 are TextViews.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[1]
        );
        //根布局
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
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
            // Checked under the lock, so a flag set by invalidateAll on another thread is seen
            // here.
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
