/*
 * Binds the recycle bin's FileBean list into item_vertical_file_list rows. Each bind sets the
 * name's line mode from a stored preference, a count or size-and-time line, a type icon or Glide
 * thumbnail, and the checkbox and more-button visibility. The list is held by reference, so check
 * flags set elsewhere show on the next bind, and getCheckedFiles reads them. Taps go to
 * ItemClickListener and PopupClickListener objects built on each bind with this adapter and the
 * position.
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

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.FileUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * File list of the recycle bin, with an edit mode in which rows show checkboxes and can be
 * selected in bulk. Kotlin callers see the list as items.
 */
public final class FileListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Read only during bind, so changing it shows nothing until the rows are rebound.
     */
    public boolean editMode;
    /**
     * Set by setListener; this class itself never invokes it.
     */
    public FileItemListener listener;
    /**
     * Not copied; the check flags live on these shared beans, so callers see selection changes.
     */
    public List<FileBean> files;

    public interface FileItemListener {
        void onItemClick(FileBean fileBean);
    }

    /**
     * The recycle bin's row callback; setListener hands it the taps that FileItemListener carries.
     */
    public interface DirectoryListener {
        void onDirectoryClicked(FileBean fileBean);
    }

    /**
     * Holds the row's views, looked up once per inflated row so later binds do not search the view
     * tree again.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkBox;
        public final ImageView fileIcon;
        public final TextView fileName;
        public final TextView fileCount;
        public final RelativeLayout itemLayout;
        public final ImageView moreButton;

        public FileViewHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.select_cbx);
            this.fileIcon = view.findViewById(R.id.file_icon_img);
            this.fileName = view.findViewById(R.id.file_name_tv);
            this.fileCount = view.findViewById(R.id.file_num_tv);
            this.itemLayout = view.findViewById(R.id.item_vertical_file_list_layout);
            this.moreButton = view.findViewById(R.id.file_more_img);
        }
    }

    public FileListAdapter(Context context, List<FileBean> list) {
        this.context = context;
        this.files = list;
    }

    public final List<FileBean> getItems() {
        return this.files;
    }

    /**
     * Replaces the reference without notifying RecyclerView; getItemCount and bind read the new
     * list at once, so the caller must request a refresh.
     */
    public final void setItems(List<FileBean> list) {
        this.files = list;
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    /**
     * Like setItems, this does not notify; visible rows keep their checkbox state until they are
     * rebound.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final void setListener(DirectoryListener directoryListener) {
        // The method reference captures directoryListener, so a null argument throws here; each
        // onItemClick becomes onDirectoryClicked with the same bean.
        this.listener = directoryListener::onDirectoryClicked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        FileBean fileBean = this.files.get(position);
        // A stored value of 1 allows names to wrap onto two lines
        if (Objects.equals(SharePreferenceUtil.INSTANCE.get(this.context, "Line_Number_show", 0), 1)) {
            fileViewHolder.fileName.setSingleLine(false);
            fileViewHolder.fileName.setMaxLines(2);
            fileViewHolder.fileName.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            fileViewHolder.fileName.setSingleLine(true);
            // Single-line names use the truncation mode that FileUtil picks for this context.
            fileViewHolder.fileName.setEllipsize(FileUtil.Companion.setTruncationMode(this.context));
        }
        fileViewHolder.fileName.setText(fileBean.getFilename());
        DocumentFile documentFile = fileBean.getDocumentFile();
        // Folders show their child count followed by the item label. Files with a document show
        // the size, the file_time label and timeCompare of the last-modified time, joined with no
        // separator. A file without a document gets no text set, so the row keeps what the
        // recycled holder showed.
        if (fileBean.isDirectory()) {
            fileViewHolder.fileCount.setText(fileBean.getFolderNumber() + this.context.getString(R.string.item));
        } else if (documentFile != null) {
            fileViewHolder.fileCount.setText(FileUtil.Companion.getFileSize(documentFile.length())
                    + this.context.getString(R.string.file_time)
                    + TimeUtils.INSTANCE.timeCompare(this.context, documentFile.lastModified()));
        }
        int resId = FileUtil.Companion.getFileIcon(fileBean);
        // Images, audio and video get a thumbnail from the document, with the type icon as the
        // fallback image.
        if ((resId == R.drawable.ic_file_img || resId == R.drawable.ic_file_music || resId == R.drawable.ic_file_video)
                && documentFile != null) {
            // Thumbnails skip the memory cache but are stored on disk, so scrolling back reads
            // them from the disk cache.
            Glide.with(this.context).load(documentFile.getUri())
                    .skipMemoryCache(true).error(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(fileViewHolder.fileIcon);
        } else {
            // Other types, and media without a document, show only the type icon.
            Glide.with(this.context).load(resId).into(fileViewHolder.fileIcon);
        }
        // INVISIBLE keeps the more button's space, so the row does not shift when the checkbox
        // shows.
        if (this.editMode) {
            fileViewHolder.checkBox.setVisibility(View.VISIBLE);
            fileViewHolder.moreButton.setVisibility(View.INVISIBLE);
        } else {
            fileViewHolder.checkBox.setVisibility(View.GONE);
            fileViewHolder.moreButton.setVisibility(View.VISIBLE);
        }
        // This is set on every bind, so a recycled holder never keeps the previous row's check
        // state.
        fileViewHolder.checkBox.setEnabled(fileBean.isCheck());
        // Listeners are rebuilt on every bind because a recycled holder gets a new position.
        fileViewHolder.itemLayout.setOnClickListener(new ItemClickListener(this, position, fileViewHolder, 1));
        fileViewHolder.moreButton.setOnClickListener(new PopupClickListener(this, position, 2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_vertical_file_list, viewGroup, false);
        return new FileViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    /**
     * Returns a new list, in list order; it is empty when nothing is checked, never null.
     */
    public final List<FileBean> getCheckedFiles() {
        // Walks the shared beans in order. For example, with three files where the first and third
        // are checked, it returns those two in that order.
        ArrayList<FileBean> arrayList = new ArrayList<>();
        for (FileBean fileBean : this.files) {
            if (fileBean.isCheck()) {
                arrayList.add(fileBean);
            }
        }
        return arrayList;
    }
}
