package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the favorites screen; favoritesLayout is accepted but not kept as a field.
 */
public abstract class FavoritesBindingBase extends ViewDataBinding {
  @NonNull
  public final TitleBarBaseBinding titleBar;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final FavoritesBottomBaseBinding bottomButtons;

  /**
   * titleBar is the included title bar and bottomButtons the included bottom bar.
   */
  public FavoritesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarBaseBinding titleBar, LinearLayout favoritesLayout,
      RecyclerView favoritesRecycler, FavoritesBottomBaseBinding bottomButtons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.favoritesRecycler = favoritesRecycler;
    this.bottomButtons = bottomButtons;
  }
}
