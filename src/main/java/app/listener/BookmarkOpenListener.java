/*
 * Click handler for the favorites list: tapping a bookmark starts the main screen and passes the
 * bookmark's file path in the "bookmark" extra.
 */
package app.listener;

import android.content.Intent;

import adapter.FavoritesAdapter;

import com.fentevex.zipmaster.activity.FavoritesActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.bean.BookMarkBean;

public final class BookmarkOpenListener implements FavoritesAdapter.FavoriteItemListener {
    public final FavoritesActivity activity;

    public BookmarkOpenListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BookMarkBean bookMarkBean) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        // Only the path string goes in the intent, not the bookmark bean.
        intent.putExtra("bookmark", bookMarkBean.getFilePath());
        this.activity.startActivity(intent);
    }
}
