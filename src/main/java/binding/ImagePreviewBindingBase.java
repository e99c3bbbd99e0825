/*
 * Declares the preview screen binding's four view fields and stores each one the concrete binding
 * passes in, after handing the root and local field count to ViewDataBinding.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.adapter.FUHackyViewPager;

public abstract class ImagePreviewBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final TextView imageFilename;

  /**
   * Filled from the view with id mTvImageCount in the concrete binding.
   */
  @NonNull
  public final TextView imageCount;

  @NonNull
  public final FUHackyViewPager viewPager;

  public ImagePreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBack, TextView imageFilename, TextView imageCount,
      FUHackyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.imageFilename = imageFilename;
    this.imageCount = imageCount;
    this.viewPager = viewPager;
  }
}
