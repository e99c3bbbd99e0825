/*
 * Binds a list of FileBean items into RecyclerView rows that show the name, the child count or the
 * size and time, and a type icon or thumbnail. It also filters rows by name without regard to
 * case. The adapter keeps two lists: originalFiles is the full list from the constructor, and
 * files is the list on screen. Filtering always reads originalFiles and replaces files. Select
 * mode and each item's isCheck flag decide which controls a row shows, and changes in selection go
 * to the optional FileSelectionListener.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.fentevex.zipmaster.util.TimeUtils
import storage.StoragePaths
import java.util.Locale

/**
 * The init block sets both lists to the same constructor list, so files and originalFiles are one
 * object until a filter result is published.
 */
class MainFileListAdapter(
    @JvmField val context: Context,
    lists: List<FileBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    @JvmField var files: List<FileBean> = ArrayList()
    var originalFiles: List<FileBean> = ArrayList()
    @JvmField var listener: FileSelectionListener? = null
    /**
     * Rows read this flag only when they are bound, so a caller that changes it must refresh the
     * list before rows switch between the checkbox and the more button.
     */
    @JvmField var selectMode: Boolean = false

    init {
        this.files = lists
        this.originalFiles = lists
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.item_vertical_file_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val itemFile: FileBean = files.get(position)
        var fileSizeString: String
        // A stored value of 1 lets names wrap onto two lines that end in an ellipsis. Any other
        // value, including the default 0 when nothing is stored, keeps one line with the
        // truncation mode FileUtil picks.
        if (SharePreferenceUtil.get(context, "Line_Number_show", 0) == 1) {
            viewHolder.fileName.setSingleLine(false)
            viewHolder.fileName.setMaxLines(2)
            viewHolder.fileName.ellipsize = TextUtils.TruncateAt.END
        } else {
            viewHolder.fileName.isSingleLine = true
            viewHolder.fileName.ellipsize = FileUtil.setTruncationMode(context)
        }
        viewHolder.fileName.text = itemFile.filename
        //根据子文件数设置文件夹
        if (itemFile.isDirectory) {
            viewHolder.fileCount.text = itemFile.folderNumber.toString() + context.getString(R.string.item)
            // Only folders whose parent is exactly the shared Android/data directory get the icon
            // FileUtil.appIcon returns for the folder name. Every other folder hides the type
            // badge.
            val parentDir: String? = FileUtil.getFileParentPath(itemFile.filePath)
            if (parentDir == StoragePaths.androidDataPath) {
                viewHolder.typeIcon.setImageBitmap(FileUtil.appIcon(context, itemFile.filename))
                viewHolder.typeIcon.visibility = View.VISIBLE
            } else {
                viewHolder.typeIcon.visibility = View.GONE
            }
        } else {
            //显示文件大小和修改时间
            viewHolder.typeIcon.visibility = View.GONE
            // A non-directory item must carry a documentFile, since the !! throws on null. The
            // text is the size, then the file_time string, then the compared modification time.
            fileSizeString = FileUtil.getFileSize(itemFile.documentFile!!.length())
            fileSizeString += context.getString(R.string.file_time)
            fileSizeString +=
                TimeUtils.INSTANCE.timeCompare(
                    context,
                    itemFile.documentFile!!.lastModified()
                )
            viewHolder.fileCount.text = fileSizeString
        }
        val resId: Int = FileUtil.getFileIcon(itemFile)

        //设置文件图标
        Glide.with(context).load(resId).into(viewHolder.fileIcon)
        // Music, video and image files try a thumbnail from the document's uri. These loads skip
        // the memory cache but cache on disk, and they fall back to the type icon resId if loading
        // fails. Other types show resId alone.
        when (resId) {
            R.drawable.ic_file_music, R.drawable.ic_file_video   //音频视频图标缩略图
            -> Glide.with(context)
                .load(itemFile.documentFile?.uri)
                .skipMemoryCache(true).error(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.fileIcon)

            R.drawable.ic_file_img  //图片缩略图
            -> Glide.with(context)
                .load(itemFile.documentFile?.uri)
                .skipMemoryCache(true).error(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.fileIcon)
            else -> Glide.with(context).load(resId).into(viewHolder.fileIcon)
        }

        //勾选框和里面的显示控制
        if (selectMode) {
            // INVISIBLE, unlike GONE, keeps the more button's space in select mode, so the row
            // layout does not shift.
            viewHolder.checkBox.visibility = View.VISIBLE
            viewHolder.moreButton.visibility = View.INVISIBLE
        } else {
            viewHolder.checkBox.visibility = View.GONE
            viewHolder.moreButton.visibility = View.VISIBLE
        }

        // The checkbox's enabled state follows the item's isCheck flag.
        if (files.size > position && files.get(position).isCheck) {
            viewHolder.checkBox.isEnabled = true

            //判断是否全选
            var isAllCheck: Boolean = false
            // Each checked directory in the displayed list triggers one onSelectionChanged(false)
            // call, so several checked folders give several calls.
            for (item: FileBean in files) {
                if (item.isDirectory && item.isCheck) {
                    listener?.onSelectionChanged(isAllCheck)
                }
            }
        } else {
            viewHolder.checkBox.isEnabled = false

            //判断是否全选
            var isAllCheck: Boolean = true
            for (item: FileBean in files) {
                if (item.isDirectory && item.isCheck) {
                    isAllCheck = false
                }
            }
            if (isAllCheck) {
                listener?.onSelectionChanged(isAllCheck)
            }
        }
        // Listeners are attached again on every bind so they capture this row's current position,
        // not the position the holder had when it was created.
        viewHolder.itemLayout.setOnClickListener(ItemClickListener(this, position, viewHolder, 2))
        viewHolder.moreButton.setOnClickListener(PopupClickListener(this, position, 3))
    }

    /**
     * Looks up each row's child views once, when the holder is created, so every later bind reuses
     * them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val checkBox: ImageView = itemView.findViewById<ImageView>(R.id.select_cbx)
        val fileIcon: ImageView = itemView.findViewById<ImageView>(R.id.file_icon_img)
        val fileName: TextView = itemView.findViewById<TextView>(R.id.file_name_tv) as TextView
        val fileCount: TextView = itemView.findViewById<TextView>(R.id.file_num_tv) as TextView
        val typeIcon: ImageView = itemView.findViewById<ImageView>(R.id.file_icon_img_type)
        val itemLayout: RelativeLayout =
            itemView.findViewById<View>(R.id.item_vertical_file_list_layout) as RelativeLayout
        val moreButton: ImageView = itemView.findViewById<ImageView>(R.id.file_more_img)
    }

    /**
     * This adapter itself calls only onSelectionChanged.
     */
    interface FileSelectionListener {
        fun onFileSelected(file: FileBean)
        fun onSelectionChanged(isAllCheck: Boolean)
    }

    override fun getFilter(): Filter {
        return FileFilter()
    }

    inner class FileFilter : Filter() {
        /**
         * Matches names as substrings without regard to case, lowercased with Locale.ROOT, and
         * always scans originalFiles. An empty query matches every item, and a null filename
         * throws through the !!.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filterResults: FilterResults = FilterResults()
            val results: MutableList<FileBean?> = ArrayList<FileBean?>()
            for (file: FileBean? in originalFiles) {
                if (file?.filename!!.lowercase(Locale.ROOT)
                        .contains(charSequence.toString().lowercase(Locale.ROOT))
                ) {
                    results.add(file)
                }
            }
            filterResults.values = results
            filterResults.count = results.size
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Only the displayed list is swapped, so originalFiles stays whole and clearing the
            // query brings back all items. For example, the query "ZIP" keeps "a.zip" and drops
            // "b.txt".
            this@MainFileListAdapter.files = filterResults.values as MutableList<FileBean>
            notifyDataSetChanged()
        }
    }

    /*
         * 获取已选中文件
         */
    fun getCheckedFiles(): List<FileBean> {
        // Reads the displayed list, so checked items hidden by the current filter are not
        // returned.
        val checkedFiles: MutableList<FileBean> = mutableListOf()
        for (file: FileBean in files) {
            if (file.isCheck) {
                checkedFiles.add(file)
            }
        }
        return checkedFiles
    }
}
