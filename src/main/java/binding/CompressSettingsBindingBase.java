/*
 * Keeps views of the compression settings screen as public final fields, each assigned once in the
 * constructor from the parameter of the same name. CompressSettingsBinding supplies every
 * parameter from its mapped slots and passes the binding component, root view and local field
 * count straight to ViewDataBinding.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the compression settings screen. The constructor takes 33 views, but only the title bar
 * and twelve of them are kept as fields. The rest are accepted only to keep the parameter list
 * matching the subclass call.
 */
public abstract class CompressSettingsBindingBase extends ViewDataBinding {
    public final Switch compressDeleteSwitch;
    public final TextView compressRecoveryDay;
    public final RelativeLayout compressRecoveryLayout;
    public final RelativeLayout compressTruncationLayout;
    public final TextView compressTruncationLine;
    public final TextView compressTruncationMode;
    public final TextView compressTruncationTitle;
    /**
     * Included title bar binding, which CompressSettingsBinding links, runs, invalidates and
     * queries for pending work.
     */
    public final TitleBarBaseBinding titleBar;
    public final Switch showHideFileSwitch;
    public final TextView compressDeleteFileTitle;
    public final RelativeLayout compressDeleteLayout;
    public final TextView compressDeletePhotoTitle;
    public final Switch fastScrollBarSwitch;

    /**
     * Parameters are matched by position only. Many share the Switch, TextView or RelativeLayout
     * type, so swapping two of one type still compiles but stores the wrong view. For example, the
     * thirteenth parameter, compressRecoveryDay, receives bindings[17], the slot mapped for
     * compress_recovery_day.
     */
    public CompressSettingsBindingBase(Object bindingComponent, View view, int localFieldCount, TextView compressDeletePhotoTitle, TextView compressDeleteFileTitle, RelativeLayout compressDeleteLayout, RelativeLayout compressDeletePhotoLayout, Switch compressDeletePhotoSwitch, Switch compressDeleteSwitch, RelativeLayout compressImageRelative, Switch compressImageSwitch, RelativeLayout compressMusicRelative, Switch compressMusicSwitch, RelativeLayout comrpressPasswordRelative, TextView compressPasswordTv, TextView compressRecoveryDay, RelativeLayout compressRecoveryLayout, RelativeLayout compressr_share_zippass, Switch compressShareZippassSwitch, RelativeLayout compressTruncationLayout, TextView compressTruncationLine, RelativeLayout compressTruncationLineNumber, TextView compressTruncationMode, TextView compressTruncationTitle, RelativeLayout compressVideoRelative, Switch compressVideoSwitch, RelativeLayout fastScrollBarLayout, Switch fastScrollBarSwitch, TextView fastScrollBarTitle, Switch lockScreanMusicSwitch, RelativeLayout relativeKeepPlaying, ScrollView scrollview, TitleBarBaseBinding titleBar, RelativeLayout showHideFileLayout, Switch showHideFileSwitch, TextView textKeepPlayingStatus) {
        // localFieldCount is 1 when called from CompressSettingsBinding and sets how many observed
        // fields the superclass tracks.
        super(bindingComponent, view, localFieldCount);
        this.compressDeleteSwitch = compressDeleteSwitch;
        this.compressRecoveryDay = compressRecoveryDay;
        this.compressRecoveryLayout = compressRecoveryLayout;
        this.compressTruncationLayout = compressTruncationLayout;
        this.compressTruncationLine = compressTruncationLine;
        this.compressTruncationMode = compressTruncationMode;
        this.compressTruncationTitle = compressTruncationTitle;
        this.titleBar = titleBar;
        this.showHideFileSwitch = showHideFileSwitch;
        this.compressDeleteFileTitle = compressDeleteFileTitle;
        this.compressDeleteLayout = compressDeleteLayout;
        this.compressDeletePhotoTitle = compressDeletePhotoTitle;
        this.fastScrollBarSwitch = fastScrollBarSwitch;
    }
}
