/*
 * Holds fifteen views as public final fields, each assigned once in the constructor from the
 * parameter of the same name, after the binding component, root view and local field count go to
 * ViewDataBinding.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class UnzipSettingsBindingBase extends ViewDataBinding {
    public final Switch autoSwitch;
    public final RelativeLayout compress7zLayout;
    public final TextView compress7zTv;
    public final RelativeLayout compressLayout;
    public final RelativeLayout compressRatioLayout;
    public final TextView compressRatioTv;
    public final TextView compressTv;
    public final RelativeLayout compressTypeLayout;
    public final TextView compressTypeTv;
    public final RelativeLayout compressZipLayout;
    public final TextView compressZipTv;
    public final TextView filePathZipTv;
    public final RelativeLayout filepathZipLayout;
    /**
     * zipSetBack is the only LinearLayout among the stored fields; every other field is a Switch,
     * TextView or RelativeLayout.
     */
    public final LinearLayout zipSetBack;
    public final TextView zipSetDefault;

    /**
     * The compressAutoLayout, filePathZipTitle and layoutTop parameters are accepted but never
     * stored. They are there only so the parameter list lines up with the caller.
     */
    public UnzipSettingsBindingBase(Object bindingComponent, View view, int localFieldCount, Switch autoSwitch, RelativeLayout compress7zLayout, TextView compress7zTv, RelativeLayout compressAutoLayout, RelativeLayout compressLayout, RelativeLayout compressRatioLayout, TextView compressRatioTv, TextView compressTv, RelativeLayout compressTypeLayout, TextView compressTypeTv, RelativeLayout compressZipLayout, TextView compressZipTv, TextView filePathZipTitle, TextView filePathZipTv, RelativeLayout filepathZipLayout, RelativeLayout layoutTop, LinearLayout zipSetBack, TextView zipSetDefault) {
        // localFieldCount sets how many observed fields the superclass tracks.
        super(bindingComponent, view, localFieldCount);
        // Parameters are matched by position only. Eight are RelativeLayout and eight are
        // TextView, so a caller passing two of one type in swapped positions still compiles but
        // stores the wrong view in a field such as compressRatioTv or compressTypeTv.
        this.autoSwitch = autoSwitch;
        this.compress7zLayout = compress7zLayout;
        this.compress7zTv = compress7zTv;
        this.compressLayout = compressLayout;
        this.compressRatioLayout = compressRatioLayout;
        this.compressRatioTv = compressRatioTv;
        this.compressTv = compressTv;
        this.compressTypeLayout = compressTypeLayout;
        this.compressTypeTv = compressTypeTv;
        this.compressZipLayout = compressZipLayout;
        this.compressZipTv = compressZipTv;
        this.filePathZipTv = filePathZipTv;
        this.filepathZipLayout = filepathZipLayout;
        this.zipSetBack = zipSetBack;
        this.zipSetDefault = zipSetDefault;
    }
}
