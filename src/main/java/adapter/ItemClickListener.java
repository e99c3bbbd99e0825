/*
 * Handles row taps for three adapters. kind picks the branch: 0 for FavoritesAdapter, 1 for
 * FileListAdapter, any other value for MainFileListAdapter. owner and holder are stored as Object
 * and cast inside that branch, so the kind must match the adapter and holder passed in, or the
 * cast throws. In edit or select mode a tap flips the item's check flag and copies it into the
 * checkbox's enabled state. Otherwise the item goes to the adapter's listener, if set.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.Iterator;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Branch selector. Values other than 0 and 1 all mean MainFileListAdapter.
     */
    public final int kind;
    public final Object owner;
    /**
     * Fixed when the row is bound, not read from the holder at tap time.
     */
    public final int position;
    public final Object holder;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        boolean checked;
        switch (this.kind) {
            case 0:
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) this.owner;
                int favoriteIndex = this.position;
                FavoritesAdapter.FavoritesViewHolder favoritesViewHolder = (FavoritesAdapter.FavoritesViewHolder) this.holder;
                // In edit mode the tap only toggles the check. The listener hears nothing.
                if (favoritesAdapter.editMode) {
                    if (!favoritesAdapter.items.get(favoriteIndex).isCheck()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    favoritesAdapter.items.get(favoriteIndex).setCheck(checked);
                    favoritesViewHolder.checkBox.setEnabled(favoritesAdapter.items.get(favoriteIndex).isCheck());
                    return;
                }
                // Outside edit mode, a null listener means the tap is ignored.
                FavoritesAdapter.FavoriteItemListener favoriteItemListener = favoritesAdapter.listener;
                if (favoriteItemListener != null) {
                    favoriteItemListener.onItemClick(favoritesAdapter.items.get(favoriteIndex));
                    return;
                }
                return;
            case 1:
                FileListAdapter fileListAdapter = (FileListAdapter) this.owner;
                int fileIndex = this.position;
                FileListAdapter.FileViewHolder fileViewHolder = (FileListAdapter.FileViewHolder) this.holder;
                // Same toggle as the favourites branch, but for FileBean rows.
                if (fileListAdapter.editMode) {
                    FileBean fileBean = fileListAdapter.files.get(fileIndex);
                    if (!fileListAdapter.files.get(fileIndex).isCheck()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    fileBean.setCheck(checked);
                    fileViewHolder.checkBox.setEnabled(fileListAdapter.files.get(fileIndex).isCheck());
                    return;
                }
                FileListAdapter.FileItemListener fileItemListener = fileListAdapter.listener;
                if (fileItemListener != null) {
                    fileItemListener.onItemClick(fileListAdapter.files.get(fileIndex));
                    return;
                }
                return;
            default:
                MainFileListAdapter mainFileListAdapter = (MainFileListAdapter) this.owner;
                int selectIndex = this.position;
                MainFileListAdapter.ViewHolder viewHolder = (MainFileListAdapter.ViewHolder) this.holder;
                // Besides toggling, select mode tells the listener whether the current selection
                // can be used without directories.
                if (mainFileListAdapter.selectMode) {
                    FileBean selectedBean = mainFileListAdapter.files.get(selectIndex);
                    if (!mainFileListAdapter.files.get(selectIndex).isCheck()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    selectedBean.setCheck(checked);
                    viewHolder.checkBox.setEnabled(mainFileListAdapter.files.get(selectIndex).isCheck());
                    // Reports false as soon as a checked directory is found
                    Iterator<FileBean> iterator = mainFileListAdapter.files.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            FileBean bean = iterator.next();
                            if (bean.isDirectory() && bean.isCheck()) {
                                MainFileListAdapter.FileSelectionListener selectionListener = mainFileListAdapter.listener;
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(false);
                                    return;
                                }
                                return;
                            }
                        } else {
                            MainFileListAdapter.FileSelectionListener selectionListener = mainFileListAdapter.listener;
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(true);
                                return;
                            }
                            return;
                        }
                    }
                } else {
                    // Outside select mode, the tapped file itself is passed to onFileSelected.
                    MainFileListAdapter.FileSelectionListener selectionListener = mainFileListAdapter.listener;
                    if (selectionListener != null) {
                        selectionListener.onFileSelected(mainFileListAdapter.files.get(selectIndex));
                        return;
                    }
                    return;
                }
        }
    }
}
