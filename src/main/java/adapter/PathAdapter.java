/*
 * Shows a path as a horizontal list of FileBean segments, from the root at position 0 to the
 * current folder last. Bookmarks are loaded once in the constructor, and a bookmarked segment
 * shows the bookmark's name instead of its file name. The last two positions are coloured to mark
 * the current folder and the flag before it. Taps go through PathClickListener to listener with
 * the holder's position at tap time.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.BookmarkUtil;

import java.util.List;
import java.util.Objects;

import storage.StoragePaths;

public final class PathAdapter extends RecyclerView.Adapter {
	/**
	 * Read once at construction, so bookmarks added later show up only in a new adapter.
	 */
	public final List<BookMarkBean> bookmarks;
	public final Context context;
	/**
	 * Replaceable. The caller must notify the adapter after swapping it.
	 */
	public List<FileBean> files;
	public PathItemListener listener;

	public interface PathItemListener {
		void onPathClick(int position);
	}

	public static final class PathViewHolder extends RecyclerView.ViewHolder {
		public final ImageView flag;
		public final TextView name;

		public PathViewHolder(View view) {
			super(view);
			View findViewById = view.findViewById(R.id.name_tv);
			this.name = (TextView) findViewById;
			View findViewById2 = view.findViewById(R.id.parent_flag);
			this.flag = (ImageView) findViewById2;
		}
	}

	public PathAdapter(Context context, List<FileBean> list) {
		this.context = context;
		this.files = list;
		this.bookmarks = BookmarkUtil.INSTANCE.getBookMark(context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		boolean isLast;
		ImageView flagView;
		int flagColor;
		TextView nameView;
		String text;
		PathViewHolder pathViewHolder = (PathViewHolder) viewHolder;
		// The first entry is labelled by which storage root it is
		if (position == 0) {
			// The root segment is labelled root_dir_name when it equals the external root path,
			// and extstorage otherwise.
			if (Objects.equals(this.files.get(position).getFilePath(), StoragePaths.externalRootPath)) {
				nameView = pathViewHolder.name;
				text = this.context.getString(R.string.root_dir_name);
			} else {
				nameView = pathViewHolder.name;
				text = this.context.getString(R.string.extstorage);
			}
			nameView.setText(text);
		} else {
			pathViewHolder.name.setText(this.files.get(position).getFilename());
		}
		// A bookmarked path shows the bookmark's name instead
		for (int index = 0; index < this.bookmarks.size(); index++) {
			// The first matching bookmark wins. It overrides the root label at position 0 too.
			if (Objects.equals(this.files.get(position).getFilePath(), this.bookmarks.get(index).getFilePath())) {
				pathViewHolder.name.setText(this.bookmarks.get(index).getName());
				break;
			}
		}
		// With 3 segments, position 2 is last: its flag is hidden and its text takes the
		// titlebar_checkall colour. Positions 0 and 1 keep their flag and use main_search_hint for
		// the text.
		if (position == this.files.size() - 1) {
			isLast = true;
		} else {
			isLast = false;
		}
		if (isLast) {
			pathViewHolder.flag.setVisibility(4);
			pathViewHolder.name.setTextColor(this.context.getColor(R.color.titlebar_checkall));
		} else {
			pathViewHolder.name.setTextColor(this.context.getColor(R.color.main_search_hint));
			pathViewHolder.flag.setVisibility(0);
		}
		// With 3 segments, only position 1 gets a titlebar_checkall flag. With one segment, size -
		// 2 is -1, so no row matches.
		if (position == this.files.size() - 2) {
			flagView = pathViewHolder.flag;
			flagColor = this.context.getColor(R.color.titlebar_checkall);
		} else {
			flagView = pathViewHolder.flag;
			flagColor = this.context.getColor(R.color.main_search_hint);
		}
		flagView.setColorFilter(flagColor);
		// The holder is passed rather than the position, so the tap reports the row's position at
		// tap time.
		pathViewHolder.itemView.setOnClickListener(new PathClickListener(this, pathViewHolder));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_horizon_list, viewGroup, false);
		PathViewHolder pathViewHolder = new PathViewHolder(inflate);
		// Bold is set once when the holder is created, since every row uses it.
		pathViewHolder.name.getPaint().setFakeBoldText(true);
		return pathViewHolder;
	}

	@Override
	public int getItemCount() {
		return this.files.size();
	}
}
