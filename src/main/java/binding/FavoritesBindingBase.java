package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the favorites drawer; favoritesLayout is accepted but not kept as a field.
 */
public abstract class FavoritesBindingBase extends ViewDataBinding {
  @NonNull
  public final FavoritesBottomBaseBinding titleBar;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final TitleBarBaseBinding bottomButtons;

  /**
   * The titleBar and bottomButtons arguments carry the types of each other's names;
   * MainDrawerBinding passes them in that crossed order.
   */
  public FavoritesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FavoritesBottomBaseBinding titleBar, LinearLayout favoritesLayout,
      RecyclerView favoritesRecycler, TitleBarBaseBinding bottomButtons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.favoritesRecycler = favoritesRecycler;
    this.bottomButtons = bottomButtons;
  }
}
