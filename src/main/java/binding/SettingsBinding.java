/*
 * Binds the settings layout: it maps the root and seventeen id views into eighteen slots and
 * passes them all to the base class in its parameter order. The layout has no variables or
 * observed fields, so the only state is a dirty flag that invalidateAll sets to 0x1 and
 * executeBindings clears.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentevex.zipmaster.R;

public class SettingsBinding extends SettingsBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id gets a distinct slot from 1 to 17; slot 0 stays for the root.
    sViewsWithIds.put(R.id.zip_setting_1, 1);
    sViewsWithIds.put(R.id.zip_setting_popupwindow_icon, 2);
    sViewsWithIds.put(R.id.zip_setting_popupwindow_text, 3);
    sViewsWithIds.put(R.id.zip_setting_2, 4);
    sViewsWithIds.put(R.id.zip_setting_password, 5);
    sViewsWithIds.put(R.id.zip_setting_2_icon, 6);
    sViewsWithIds.put(R.id.zip_setting_2_text, 7);
    sViewsWithIds.put(R.id.zip_setting_2_switch, 8);
    sViewsWithIds.put(R.id.zip_setting_divide, 9);
    sViewsWithIds.put(R.id.zip_setting_3_icon, 10);
    sViewsWithIds.put(R.id.zip_setting_3_text, 11);
    sViewsWithIds.put(R.id.zip_setting_3_switch, 12);
    sViewsWithIds.put(R.id.zip_setting_setting, 13);
    sViewsWithIds.put(R.id.zip_setting_4_icon, 14);
    sViewsWithIds.put(R.id.zip_setting_4_text, 15);
    sViewsWithIds.put(R.id.zip_setting_4image, 16);
    sViewsWithIds.put(R.id.zip_setting_popupwindow_button, 17);
  }

  public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is one more than the highest slot, 17, so every mapped view fits in the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: for example slot 0, the root,
    // is the sixteenth argument and lands in settingsRoot, while slot 9 is the twelfth.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (LinearLayout) bindings[4], (ImageView) bindings[6], (Switch) bindings[8], (TextView) bindings[7], (ImageView) bindings[10], (Switch) bindings[12], (TextView) bindings[11], (ImageView) bindings[14], (TextView) bindings[15], (ImageView) bindings[16], (RelativeLayout) bindings[9], (RelativeLayout) bindings[5], (Button) bindings[17], (ImageView) bindings[2], (RelativeLayout) bindings[0], (TextView) bindings[3], (RelativeLayout) bindings[13]);
    // settingsRoot is the root from slot 0, so this clears the root's mapping tag.
    this.settingsRoot.setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  /**
   * Starts all-ones so a pending rebind is reported before invalidateAll first runs.
   */
  public long mDirtyFlags = -1L;

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing to bind, so executing just marks the binding clean.
      mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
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
