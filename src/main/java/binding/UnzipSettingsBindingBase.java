package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the preferences layout. The constructor takes 18 views but keeps only 15.
 */
public abstract class UnzipSettingsBindingBase extends ViewDataBinding {
    public final Switch showHideFileSwitch;
    public final RelativeLayout keepPlayingLayout;
    public final TextView keepPlayingTitle;
    public final RelativeLayout truncationLayout;
    public final RelativeLayout deleteLayout;
    public final TextView deleteTitle;
    public final TextView deletePhotoTitle;
    public final RelativeLayout deletePhotoLayout;
    public final TextView fastScrollTitle;
    public final RelativeLayout fastScrollLayout;
    public final TextView truncationLineTitle;
    public final TextView truncationTitle;
    public final RelativeLayout truncationModeLayout;
    public final LinearLayout recoveryLayout;
    public final TextView lockScreenTitle;

    /**
     * The truncationLayoutSpare, spareTitle and spareLayout parameters are accepted but never
     * stored. They are there only so the parameter list lines up with the caller.
     */
    public UnzipSettingsBindingBase(Object bindingComponent, View view, int localFieldCount, Switch showHideFileSwitch, RelativeLayout keepPlayingLayout, TextView keepPlayingTitle, RelativeLayout truncationLayoutSpare, RelativeLayout truncationLayout, RelativeLayout deleteLayout, TextView deleteTitle, TextView deletePhotoTitle, RelativeLayout deletePhotoLayout, TextView fastScrollTitle, RelativeLayout fastScrollLayout, TextView truncationLineTitle, TextView spareTitle, TextView truncationTitle, RelativeLayout truncationModeLayout, RelativeLayout spareLayout, LinearLayout recoveryLayout, TextView lockScreenTitle) {
        // localFieldCount is forwarded to the base binding.
        super(bindingComponent, view, localFieldCount);
        this.showHideFileSwitch = showHideFileSwitch;
        this.keepPlayingLayout = keepPlayingLayout;
        this.keepPlayingTitle = keepPlayingTitle;
        this.truncationLayout = truncationLayout;
        this.deleteLayout = deleteLayout;
        this.deleteTitle = deleteTitle;
        this.deletePhotoTitle = deletePhotoTitle;
        this.deletePhotoLayout = deletePhotoLayout;
        this.fastScrollTitle = fastScrollTitle;
        this.fastScrollLayout = fastScrollLayout;
        this.truncationLineTitle = truncationLineTitle;
        this.truncationTitle = truncationTitle;
        this.truncationModeLayout = truncationModeLayout;
        this.recoveryLayout = recoveryLayout;
        this.lockScreenTitle = lockScreenTitle;
    }
}
