/*
 * Declares the search bar binding that keeps the EditText from its layout as searchEdit, after
 * passing the root and local field count to ViewDataBinding.
 */
package binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBindingBase extends ViewDataBinding {
  @NonNull
  public final EditText searchEdit;

  public SearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchEdit = searchEdit;
  }
}
