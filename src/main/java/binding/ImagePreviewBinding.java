package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.adapter.FUHackyViewPager;

/**
 * Image preview binding; slot 0 is the root layout, slots 1 to 4 are the id views below.
 */
public class ImagePreviewBinding extends ImagePreviewBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These slot numbers are the indexes used to cast bindings in the private constructor.
    sViewsWithIds.put(R.id.view_pager, 1);
    sViewsWithIds.put(R.id.mTvImageCount, 2);
    sViewsWithIds.put(R.id.image_back, 3);
    sViewsWithIds.put(R.id.image_filename, 4);
  }

  public ImagePreviewBinding(@Nullable androidx.databinding.b_2 bindingComponent, @NonNull View root) {
    // Five slots: root plus four id views.
    this(bindingComponent, root, ViewDataBinding.n0(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ImagePreviewBinding(androidx.databinding.b_2 bindingComponent, View root, Object[] bindings) {
    // Slots go in constructor order, not id order, so the count text comes from slot 2 and the
    // pager from slot 1.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (FUHackyViewPager) bindings[1]);
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    k0();
  }
  /**
   * Starts all-ones so the binding counts as dirty until the first execution.
   */
  public long mDirtyFlags = -1L;

  @Override
  public void g0() {
    synchronized(this) {
      mDirtyFlags = 0x0L;
    }
  }

  /**
   * True while any rebind is pending.
   */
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
   * Setting bit 0x1 flags the single local invalidation; p0 then requests a rebind.
   */
  @Override
  public void k0() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    p0();
  }
}
