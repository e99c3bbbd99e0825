/*
 * Declares the settings screen binding, taking eighteen views in a fixed order from the concrete
 * binding but keeping only the root layout as a field.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final RelativeLayout settingsRoot;

  /**
   * Several parameters share a type, so a swapped argument still compiles; the concrete binding
   * must match this exact order.
   */
  public SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout setting1Root, LinearLayout setting2Root, ImageView setting2Icon,
      Switch setting2Switch, TextView setting2Text, ImageView setting3Icon, Switch setting3Switch,
      TextView setting3Text, ImageView setting4Icon, TextView setting4Text, ImageView setting4Image,
      RelativeLayout popupBg, RelativeLayout setting2Password, Button popupButton,
      ImageView popupImage, RelativeLayout settingsRoot, TextView popupText,
      RelativeLayout zipSettingSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsRoot = settingsRoot;
  }
}
