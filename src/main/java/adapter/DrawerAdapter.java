/*
 * Shows bookmarks as rows in a RecyclerView, each with an icon and a name. Tapping a row builds a
 * PopupClickListener of kind 0. That listener turns the bookmark's path into a FileBean through
 * CommonUtil and passes it to the listener field, if one is set. The adapter keeps the caller's
 * list by reference and never changes it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.bean.FileBean;

import java.util.List;

public final class DrawerAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Set from outside after construction. While it is null, tapping a row does nothing, because
     * PopupClickListener checks for null first.
     */
    public DrawerItemListener listener;
    /**
     * The caller's list, not a copy. Changes show only once the RecyclerView rebinds.
     */
    public final List<BookMarkBean> items;

    /**
     * Receives a FileBean built from the bookmark's file path, not the BookMarkBean itself.
     */
    public interface DrawerItemListener {
        void onItemClick(FileBean fileBean);
    }

    public static final class DrawerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final LinearLayout layout;
        public final TextView text;

        public DrawerViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.main_drawerlayout_icon);
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.main_drawerlayout_text);
            this.text = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.main_drawerlayout_layout);
            this.layout = (LinearLayout) findViewById3;
        }
    }

    public DrawerAdapter(Context context, List<BookMarkBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DrawerViewHolder drawerViewHolder = (DrawerViewHolder) viewHolder;
        drawerViewHolder.icon.setImageResource(this.items.get(position).getIcon());
        drawerViewHolder.text.setText(this.items.get(position).getName());
        // The position is fixed at bind time. Kind 0 selects the drawer branch of
        // PopupClickListener.
        drawerViewHolder.layout.setOnClickListener(new PopupClickListener(this, position, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.main_drawerlayout_linear, viewGroup, false);
        return new DrawerViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
