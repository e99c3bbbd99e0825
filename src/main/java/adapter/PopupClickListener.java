/*
 * Handles row or button taps for four adapters, using kind to cast owner: 0 DrawerAdapter, 1
 * FavoritesAdapter, 2 FileListAdapter, any other value MainFileListAdapter. Kind 0 reports a
 * FileBean to the drawer listener. The others open a popup window anchored to the tapped view for
 * the item at position. position is fixed when the row is bound.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.CommonUtil;
import com.fentevex.zipmaster.widgets.FavoritesPopupWindow;
import com.fentevex.zipmaster.widgets.MenuListPopupWindow;
import com.fentevex.zipmaster.widgets.RecoveryListPopupWindow;

public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final int position;

    public PopupClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DrawerAdapter drawerAdapter = (DrawerAdapter) this.owner;
                int drawerPosition = this.position;
                DrawerAdapter.DrawerItemListener drawerItemListener = drawerAdapter.listener;
                if (drawerItemListener != null) {
                    CommonUtil.Companion companion = CommonUtil.Companion;
                    Context context = drawerAdapter.context;
                    // Reading items and calling getFileBean happen only when a listener is set.
                    String filePath = drawerAdapter.items.get(drawerPosition).getFilePath();
                    drawerItemListener.onItemClick(companion.getFileBean(context, filePath));
                    return;
                }
                return;
            case 1:
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) this.owner;
                int favoritePosition = this.position;
                Context favoritesContext = favoritesAdapter.context;
                BookMarkBean bookMarkBean = favoritesAdapter.items.get(favoritePosition);
                // The favourite's position is passed along with its bean.
                new FavoritesPopupWindow(favoritesContext, view, favoritePosition, bookMarkBean).show();
                return;
            case 2:
                FileListAdapter fileListAdapter = (FileListAdapter) this.owner;
                int filePosition = this.position;
                Context fileListContext = fileListAdapter.context;
                FileBean fileBean = fileListAdapter.files.get(filePosition);
                // The popup gets the FileBean itself, not its position.
                new RecoveryListPopupWindow(fileListContext, view, fileBean).show();
                return;
            // Any kind other than 0 to 2 lands here, so the owner must then be a
            // MainFileListAdapter.
            default:
                MainFileListAdapter mainFileListAdapter = (MainFileListAdapter) this.owner;
                int menuPosition = this.position;
                Context menuContext = mainFileListAdapter.context;
                FileBean menuFileBean = mainFileListAdapter.files.get(menuPosition);
                new MenuListPopupWindow(menuContext, view, menuFileBean).show();
                return;
        }
    }
}
