/*
 * Builds the binding for the unzip settings screen. Eighteen view ids plus the root are mapped
 * into a nineteen-slot array, and the private constructor casts each slot and hands it to
 * UnzipSettingsBindingBase in that class's parameter order. It then clears the root's tag, stores
 * this binding on the root and calls invalidateAll, which sets the dirty flag and requests a
 * rebind. No variables are declared, so executeBindings only resets the flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class UnzipSettingsBinding extends UnzipSettingsBindingBase {



    /**
     * Slots follow insertion order from 1 to 18. The highest slot, 18, is why mapBindings is given
     * 19 entries, with slot 0 for the root.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.layout_top, 1);
        VIEW_IDS.put(R.id.zip_set_back, 2);
        VIEW_IDS.put(R.id.zip_set_default, 3);
        VIEW_IDS.put(R.id.compress_type_layout, 4);
        VIEW_IDS.put(R.id.compress_type_tv, 5);
        VIEW_IDS.put(R.id.compress_ratio_layout, 6);
        VIEW_IDS.put(R.id.compress_ratio_tv, 7);
        VIEW_IDS.put(R.id.compress_layout, 8);
        VIEW_IDS.put(R.id.compress_tv, 9);
        VIEW_IDS.put(R.id.compress_7z_layout, 10);
        VIEW_IDS.put(R.id.compress_7z_tv, 11);
        VIEW_IDS.put(R.id.compress_auto_layout, 12);
        VIEW_IDS.put(R.id.auto_switch, 13);
        VIEW_IDS.put(R.id.compress_zip_layout, 14);
        VIEW_IDS.put(R.id.compress_zip_tv, 15);
        VIEW_IDS.put(R.id.filepath_zip_layout, 16);
        VIEW_IDS.put(R.id.filePath_zip_title, 17);
        VIEW_IDS.put(R.id.filePath_zip_tv, 18);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public UnzipSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, VIEW_IDS));
    }
    private UnzipSettingsBinding(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // Arguments are not in slot order: the list starts with slot 13, the only Switch, then
        // slots 10 and 11. A slot whose view differs from its cast type throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.Switch) bindings[13]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        //根布局
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's plain tag was cleared above. This call stores the binding under a separate
        // key, so it does not touch that cleared tag.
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
        // Reads the flag under the same lock that executeBindings and invalidateAll use.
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
