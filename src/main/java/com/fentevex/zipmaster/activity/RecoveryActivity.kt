/*
 * Browses a recovery folder whose root path comes from BookmarkUtil.getRecover, moving down and
 * back up through subfolders and letting the user select, cut or delete entries. Listings are
 * built off the main thread. loadFiles only starts a FileListRunnable, and the visible list
 * changes later, when RecoveryHandler receives a LOAD_FILES_MESSAGE carrying the new list.
 * currentFile tracks the folder being shown; refresh, delete and back navigation all reload from
 * it. Edit mode is switched by the title buttons or a RECOVERY_EDIT event, and it decides whether
 * the check-all, cut and delete buttons are visible.
 */
package com.fentevex.zipmaster.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.FileListRunnable
import app.listener.RecoveryDirectoryListener
import app.listener.RefreshListener
import app.listener.StatusBarActivity
import adapter.FileListAdapter
import binding.RecoveryBindingBase
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.CopyPasteUtil
import com.fentevex.zipmaster.util.FileUtil
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.EventType

class RecoveryActivity : StatusBarActivity(), View.OnClickListener {
    lateinit var binding: RecoveryBindingBase

    lateinit var recoveryFilePath: String
    var fileList: List<FileBean> = ArrayList()
    /**
     * Value of Message.what that RecoveryHandler accepts; messages with any other code are
     * ignored.
     */
    @JvmField val LOAD_FILES_MESSAGE = 100
    var adapter: FileListAdapter? = null
    /**
     * The handler holds the activity only through a WeakReference, so a pending listing message
     * does not keep a finished activity alive; if the activity has been collected, the message is
     * dropped.
     */
    @JvmField val handler: Handler = RecoveryHandler(WeakReference(this))
    var exiting = false
    /**
     * Starts as the recovery root and changes as the user moves up through folders; a null value
     * makes refresh fall back to recoveryFilePath and makes back leave the screen.
     */
    var currentFile: FileBean? = null

    companion object {
        class RecoveryHandler(val activityRef: WeakReference<RecoveryActivity>) : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val activity = activityRef.get()
                // msg.obj is cast straight to a list of FileBean, so every LOAD_FILES_MESSAGE must
                // carry that list as obj.
                if (activity != null && msg.what == activity.LOAD_FILES_MESSAGE) {
                    // Replaces the whole list and then re-binds it through setupAdapter, which
                    // only swaps items once the adapter exists.
                    activity.fileList = msg.obj as MutableList<FileBean>
                    activity.binding.refreshList.isRefreshing = false
                    activity.setupAdapter()
                    // An empty folder shows the empty-list layout instead of a blank RecyclerView.
                    if (activity.fileList.size > 0) {
                        setEmptyViewVisible(activity, false)
                    } else {
                        setEmptyViewVisible(activity, true)
                    }
                    //滚动到当前位置
                    val currentFile = activity.currentFile
                    currentFile?.let {
                        // Restores the scroll position stored on the folder's FileBean, so
                        // returning to a folder does not jump to the top.
                        activity.binding.recoveryRecyclerView.scrollToPosition(it.position)
                    }
                }
            }
        }

        fun setEmptyViewVisible(activity: RecoveryActivity, visible: Boolean) {
            activity.binding.filelistNullLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recovery)
        // Registered for events here, until onDestroy.
        EventBus.getDefault().register(this)

        recoveryFilePath = BookmarkUtil.getRecover(this)
        currentFile = CommonUtil.getFileBean(this, recoveryFilePath)
        // 初始化标题栏
        binding.titleBar.titleMenu.visibility = View.GONE
        binding.titleBar.sortButton.visibility = View.GONE
        binding.titleBar.titleBack.visibility = View.VISIBLE
        binding.titleBar.titleText.text = this.getString(R.string.recovery)

        binding.titleBar.titleBack.setOnClickListener(this)
        binding.titleBar.titleEdit.setOnClickListener(this)
        binding.titleBar.titleCancelEdit.setOnClickListener(this)

        binding.bottomButtonLayout.checkAllButton.setOnClickListener(this)
        binding.bottomButtonLayout.cutButton.setOnClickListener(this)
        binding.bottomButtonLayout.deleteButton.setOnClickListener(this)

        // setupAdapter runs right after loadFiles has started the thread, so the adapter is first
        // built around the empty initial list; this makes sure it exists before setListener below,
        // and the real entries come in later through the handler.
        loadFiles(recoveryFilePath)
        setupAdapter()

        val directoryListener =  RecoveryDirectoryListener(this)
        adapter?.setListener(directoryListener)

        // 下拉刷新初始化
        binding.refreshList.setOnRefreshListener(RefreshListener(this, 1))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    fun loadFiles(path: String) {
        // Clears any spinner left over from a pull-to-refresh; the handler clears it again when
        // results arrive.
        binding.refreshList.setRefreshing(false)
        Thread(FileListRunnable(this, path, 0)).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventType: EventType) {
        // A refresh reloads the folder being shown, not always the root. Tags other than these two
        // are ignored.
        when (eventType.tag) {
            "RECOVERY_REFRESH" -> {
                //刷新列表
                val path = if (currentFile != null) currentFile!!.filePath else recoveryFilePath//当前路径
                loadFiles(path)
            }

            "RECOVERY_EDIT" -> {
                setEditMode(false)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_edit ->{
                setEditMode(true)
            }
            R.id.title_cancel_edit -> {
                setEditMode(false)
            }
            R.id.title_back -> {
                exiting = true
                onBackPressed()
            }
            R.id.recovery_bottom_button_checkall -> {
                adapter?.let{
                    // Check-all acts as a toggle and only in edit mode: if every item is already
                    // checked it unchecks them all, otherwise it checks them all. With 2 of 3
                    // checked, all 3 become checked; with 3 of 3, all are cleared. An empty list
                    // counts as fully checked, so nothing happens.
                    if (it.getEditMode()) {
                        var totalChecked = 0
                        for (fileBean in it.items) {
                            if (fileBean.isCheck) {
                                totalChecked++
                            }
                        }
                        if (totalChecked == it.items.size) {
                            for (fileBean in it.items) {
                                fileBean.isCheck = false
                            }
                        } else {
                            for (fileBean in it.items) {
                                fileBean.isCheck = true
                            }
                        }
                        it.notifyDataSetChanged()
                    }
                }
            }
            R.id.recovery_bottom_button_cut -> {
                if (adapter != null && adapter!!.getCheckedFiles().size > 0) {
                    // Cut only records the checked files and the cut flag in CopyPasteUtil; no
                    // file is moved here.
                    CopyPasteUtil.copyList = adapter!!.getCheckedFiles()
                    CopyPasteUtil.isCut = true
                } else {
                    BToast.showToast(this,R.string.select_no_file, BToast.LENGTH_SHORT)
                }

            }
            R.id.recovery_bottom_button_delete -> {
                if (adapter != null && adapter!!.getCheckedFiles().size > 0) {
                    adapter?.let {
                        // Deletes the checked files one at a time. The list is reloaded afterwards
                        // only when currentFile is set, and the success message is shown after the
                        // loop.
                        for (fileBean in it.getCheckedFiles()) {
                            FileUtil.deleteFile(this, fileBean)
                        }
                    }
                    //刷新列表
                    if (currentFile != null) {
                        loadFiles(currentFile!!.filePath)//刷新层级列表
                    }
                    BToast.showToast(this, this.getString(R.string.delete_success), BToast.LENGTH_SHORT)
                } else {
                    BToast.showToast(this,R.string.select_no_file, BToast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Toggles the cancel button, the bottom edit bar and the edit button, then clears every check,
     * so both entering and leaving edit mode begin with nothing selected.
     */
    fun setEditMode(editMode: Boolean) {
        if(editMode){
            binding.titleBar.titleCancelEdit.visibility = View.VISIBLE
            binding.bottomButtonLayout.editLayout.visibility = View.VISIBLE
            binding.titleBar.titleEdit.visibility = View.GONE
        }else{
            binding.titleBar.titleCancelEdit.visibility = View.GONE
            binding.bottomButtonLayout.editLayout.visibility = View.GONE
            binding.titleBar.titleEdit.visibility = View.VISIBLE
        }
        adapter?.let{
            it.setEditMode(editMode)
            for(fileBean: FileBean in it.items){
                fileBean.isCheck = false
            }
            it.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // exiting is set only by the title back button, so that button always leaves the screen,
        // while the system back key first moves up one folder. The flag is reset so the next back
        // press goes up through folders again.
        if(exiting){
            onBackPressedDispatcher.onBackPressed()
            exiting = false
        }else {
            // Goes up one level while the current path differs from the root that
            // BookmarkUtil.getRecover returns at this moment; at the root, with a null path or
            // with no currentFile, back leaves the screen.
            currentFile?.let {
                if (it.filePath != null && it.filePath != BookmarkUtil.getRecover(this)) {
                    val path = FileUtil.getFileParentPath(it.filePath!!)
                    currentFile = CommonUtil.getFileBean(this, path)
                    loadFiles(path)//刷新层级列表
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            } ?: onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The first call creates the vertical layout manager and the adapter; each later call keeps
     * the same adapter, gives it the new fileList and redraws.
     */
    fun setupAdapter() {
        if(adapter == null) {
            val layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
            layoutManager.setOrientation(RecyclerView.VERTICAL)
            binding.recoveryRecyclerView.setLayoutManager(layoutManager)
            adapter = FileListAdapter(this, fileList)
            binding.recoveryRecyclerView.setAdapter(adapter)
        } else {
            adapter?.apply {
                items = fileList
                notifyDataSetChanged()
            }
        }
    }
}
