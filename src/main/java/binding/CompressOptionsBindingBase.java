package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the compression options screen. It exposes twelve row layouts and the title bar as
 * final fields, in the same order as its constructor.
 */
public abstract class CompressOptionsBindingBase extends ViewDataBinding {
    public final RelativeLayout compressVideoLayout;
    public final RelativeLayout compressMusicLayout;
    public final RelativeLayout compressPasswordLayout;
    public final RelativeLayout showHideFileLayout;
    public final RelativeLayout compressImageLayout;
    public final RelativeLayout compressRecoveryLayout;
    public final RelativeLayout compressShareLayout;
    public final RelativeLayout compressTruncationLineLayout;
    public final TitleBarBaseBinding titleBar;
    public final RelativeLayout compressRecoveryLayout2;
    public final RelativeLayout compressShareLayout2;
    public final RelativeLayout compressTruncationLayout2;
    public final RelativeLayout compressDeleteLayout2;

    public CompressOptionsBindingBase(Object bindingComponent, View view, int localFieldCount, RelativeLayout compressVideoLayout, RelativeLayout compressMusicLayout, RelativeLayout compressPasswordLayout, RelativeLayout showHideFileLayout, RelativeLayout compressImageLayout, RelativeLayout compressRecoveryLayout, RelativeLayout compressShareLayout, RelativeLayout compressTruncationLineLayout, TitleBarBaseBinding titleBar, RelativeLayout compressRecoveryLayout2, RelativeLayout compressShareLayout2, RelativeLayout compressTruncationLayout2, RelativeLayout compressDeleteLayout2) {
        // The local field count is passed unchanged to the base binding.
        super(bindingComponent, view, localFieldCount);
        this.compressVideoLayout = compressVideoLayout;
        this.compressMusicLayout = compressMusicLayout;
        this.compressPasswordLayout = compressPasswordLayout;
        this.showHideFileLayout = showHideFileLayout;
        this.compressImageLayout = compressImageLayout;
        this.compressRecoveryLayout = compressRecoveryLayout;
        this.compressShareLayout = compressShareLayout;
        this.compressTruncationLineLayout = compressTruncationLineLayout;
        this.titleBar = titleBar;
        this.compressRecoveryLayout2 = compressRecoveryLayout2;
        this.compressShareLayout2 = compressShareLayout2;
        this.compressTruncationLayout2 = compressTruncationLayout2;
        this.compressDeleteLayout2 = compressDeleteLayout2;
    }
}
