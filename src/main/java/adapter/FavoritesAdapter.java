/*
 * Lists favourite folders, each with a name, a checkbox image and a "more" button. editMode, set
 * from outside, decides what each row shows: the checkbox in edit mode, the more button otherwise.
 * Row taps go to ItemClickListener kind 0. That listener flips a BookMarkBean's check flag in edit
 * mode, or else reports the item to listener. The more button opens a FavoritesPopupWindow through
 * PopupClickListener kind 1. getCheckedItems collects the flags set by those taps.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.util.FileUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FavoritesAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Read at bind time and by ItemClickListener. After changing it, rebind the rows so the
     * checkbox and more button swap.
     */
    public boolean editMode;
    public FavoriteItemListener listener;
    /**
     * Not final, so the whole list can be replaced. The caller must notify the adapter after
     * replacing it.
     */
    public List<BookMarkBean> items;

    public interface FavoriteItemListener {
        void onItemClick(BookMarkBean bookMarkBean);
    }

    public static final class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkBox;
        public final ImageView icon;
        public final RelativeLayout itemLayout;
        public final ImageView moreButton;
        public final TextView name;

        public FavoritesViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.favorites_icon_img);
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.favorites_name_tv);
            this.name = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.favorites_select_cbx);
            this.checkBox = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.favorites_more_img);
            this.moreButton = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.favorites_recycler_layout);
            this.itemLayout = (RelativeLayout) findViewById5;
        }
    }

    public FavoritesAdapter(Context context, List<BookMarkBean> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean editing;
        FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) viewHolder;
        BookMarkBean bookMarkBean = this.items.get(position);
        SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.INSTANCE;
        Context context = this.context;
        // A stored value of 1 allows names to wrap onto two lines
        if (Objects.equals(sharePreferenceUtil.get(context, "Line_Number_show", 0), 1)) {
            favoritesViewHolder.name.setSingleLine(false);
            favoritesViewHolder.name.setMaxLines(2);
            favoritesViewHolder.name.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            favoritesViewHolder.name.setSingleLine(true);
            // On one line, FileUtil picks the truncation mode from the context instead of always
            // truncating at the end.
            favoritesViewHolder.name.setEllipsize(FileUtil.Companion.setTruncationMode(context));
        }
        // Every favourite shows the folder icon, whatever its bookmark icon is.
        Glide.with(this.context).load(R.drawable.ic_file_dir).into(favoritesViewHolder.icon);
        if (this.editMode) {
            editing = true;
        } else {
            editing = false;
        }
        if (editing) {
            // 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The more button keeps its space while
            // hidden; the checkbox takes none.
            favoritesViewHolder.checkBox.setVisibility(0);
            favoritesViewHolder.moreButton.setVisibility(4);
        } else {
            favoritesViewHolder.checkBox.setVisibility(8);
            favoritesViewHolder.moreButton.setVisibility(0);
        }
        // The checkbox image uses its enabled state to show checked or unchecked.
        // ItemClickListener updates that state the same way.
        favoritesViewHolder.checkBox.setEnabled(this.items.size() > position && this.items.get(position).isCheck());
        favoritesViewHolder.name.setText(bookMarkBean.getName());
        // Kind 0 selects the favourites branch of ItemClickListener, which needs this holder to
        // update the checkbox.
        favoritesViewHolder.itemLayout.setOnClickListener(new ItemClickListener(this, position, favoritesViewHolder, 0));
        // Kind 1 opens the favourites popup for this position.
        favoritesViewHolder.moreButton.setOnClickListener(new PopupClickListener(this, position, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.favorites_recycler_item, viewGroup, false);
        return new FavoritesViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns a new list of checked items in list order. It is empty when nothing is checked.
     */
    public final List<BookMarkBean> getCheckedItems() {
        ArrayList<BookMarkBean> arrayList = new ArrayList<>();
        for (BookMarkBean bookMarkBean : this.items) {
            if (bookMarkBean.isCheck()) {
                arrayList.add(bookMarkBean);
            }
        }
        return arrayList;
    }
}
