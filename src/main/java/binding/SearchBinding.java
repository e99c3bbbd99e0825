package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

/**
 * Binding for the search layout; slot 0 is the root and slot 1 the edit field.
 */
public class SearchBinding extends SearchBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.serach_layout_edit, 1);
  }

  public SearchBinding(@Nullable androidx.databinding.b_2 bindingComponent, @NonNull View root) {
    // The array has 2 slots: the root plus one view with an id.
    this(bindingComponent, root, ViewDataBinding.n0(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private SearchBinding(androidx.databinding.b_2 bindingComponent, View root, Object[] bindings) {
    // No observable fields, so the local field count is 0.
    super(bindingComponent, root, 0, (EditText) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    k0();
  }
  /**
   * Starts all-ones so the first check reports dirty before k0 runs.
   */
  public long mDirtyFlags = -1L;

  /**
   * Clears dirty flags once bindings are executed.
   */
  @Override
  public void g0() {
    synchronized(this) {
      mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean j0() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Marks the binding dirty and asks for a rebind.
   */
  @Override
  public void k0() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    p0();
  }
}
