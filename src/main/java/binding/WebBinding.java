/*
 * Builds the web screen binding, which includes the title bar layout as a child binding next to a
 * WebView. The mapped slots are root 0, included title bar 1 and WebView 2, and the child binding
 * is registered as contained. invalidateAll, hasPendingBindings and executeBindings each forward
 * to the child after handling this binding's own dirty flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class WebBinding extends WebLayoutBinding  {



    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray VIEW_IDS;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Declares that view slot 0 includes layout_title_bar, whose binding goes into slot 1. The
        // 3 passed to IncludedLayouts matches the size of the bindings array.
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.web, 2);
    }
    //脏标记，非0表示还有待执行的绑定
    public long mDirtyFlags = -1L;

    public WebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, VIEW_IDS));
    }
    private WebBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.webkit.WebView) bindings[2]
                , (TitleBarBaseBinding) bindings[1]
                
        );
        //根布局
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        //把被包含的标题栏绑定挂到当前绑定上
        ViewDataBinding binding = this.layoutTitleBar;
        if (binding != null) {
            setContainedBinding(binding);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutTitleBar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the title bar alone is enough to report this binding as pending.
        if (layoutTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This binding's own bit is 0x2, not the 0x1 the other bindings use; any nonzero value
            // still counts as pending.
            mDirtyFlags = 0x2L;
        }
        layoutTitleBar.invalidateAll();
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
