/*
 * Holds the views of the app settings screen as public final fields, each set once in the
 * constructor from the arguments that AppSettingsBinding supplies from its mapped slots.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the app settings screen. It exposes twelve row layouts and the title bar as
 * final fields, in the same order as its constructor.
 */
public abstract class AppSettingsBindingBase extends ViewDataBinding {
    public final RelativeLayout fileSetLayout;
    public final RelativeLayout versionLayout;
    public final RelativeLayout clearCacheLayout;
    public final RelativeLayout shareLayout;
    public final RelativeLayout privacyAgreement;
    public final RelativeLayout contactUsLayout;
    public final RelativeLayout aboutGroupLayout;
    public final RelativeLayout filesGroupLayout;
    /**
     * Holds the included title bar's binding object rather than a view, so AppSettingsBinding can
     * run, invalidate and query it.
     */
    public final TitleBarBaseBinding titleBar;
    public final RelativeLayout pingLayout;
    public final RelativeLayout shareGroupLayout;
    public final RelativeLayout privacyLayout;
    public final RelativeLayout zipSetLayout;

    /**
     * Twelve parameters share the RelativeLayout type, so swapping two in the caller still
     * compiles but stores the wrong row; for example, the third row parameter receives slot 4 and
     * becomes clearCacheLayout.
     */
    public AppSettingsBindingBase(Object bindingComponent, View view, int localFieldCount, RelativeLayout fileSetLayout, RelativeLayout versionLayout, RelativeLayout clearCacheLayout, RelativeLayout shareLayout, RelativeLayout privacyAgreement, RelativeLayout contactUsLayout, RelativeLayout aboutGroupLayout, RelativeLayout filesGroupLayout, TitleBarBaseBinding titleBar, RelativeLayout pingLayout, RelativeLayout shareGroupLayout, RelativeLayout privacyLayout, RelativeLayout zipSetLayout) {
        // localFieldCount is 1 when called from AppSettingsBinding and sets how many observed
        // fields the superclass tracks.
        super(bindingComponent, view, localFieldCount);
        this.fileSetLayout = fileSetLayout;
        this.versionLayout = versionLayout;
        this.clearCacheLayout = clearCacheLayout;
        this.shareLayout = shareLayout;
        this.privacyAgreement = privacyAgreement;
        this.contactUsLayout = contactUsLayout;
        this.aboutGroupLayout = aboutGroupLayout;
        this.filesGroupLayout = filesGroupLayout;
        this.titleBar = titleBar;
        this.pingLayout = pingLayout;
        this.shareGroupLayout = shareGroupLayout;
        this.privacyLayout = privacyLayout;
        this.zipSetLayout = zipSetLayout;
    }
}
