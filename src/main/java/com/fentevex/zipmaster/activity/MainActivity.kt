/*
 * Runs the main file-browser screen, where pathStack (a list of FileBean folders whose last entry
 * is the folder on screen) drives both the breadcrumb bar (PathAdapter) and the file list
 * (MainFileListAdapter). A reload shows the refresh spinner and starts a worker Thread. Loaded
 * results come back through MessageHandler on the main looper, which copies them into
 * currentFiles, refreshes the adapter and optionally scrolls to and highlights a pending path.
 * Edit mode turns on selection, and the bottom actions (delete, more, share, unzip, zip) work on
 * the checked files, but only once the privacy policy flag is set. Folders under the Android data
 * path need an extra grant, which is requested through a dialog and picked up again in
 * onActivityResult before reloading. EventBus events and new intents feed into the same reload
 * path.
 */
package com.fentevex.zipmaster.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import app.listener.DrawerItemClickListener
import app.listener.FileLoadTask
import app.listener.BookMarkListType
import app.listener.ItemHighlightTask
import app.listener.MainActionListener
import app.listener.MainFileListener
import app.listener.MainRunnable
import app.listener.RefreshListener
import app.listener.SearchTextWatcher
import app.listener.StatusBarActivity
import adapter.DrawerAdapter
import adapter.MainFileListAdapter
import adapter.PathAdapter
import binding.MainBindingBase
import com.google.gson.Gson
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.BookMarkBean
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.DataFilePermitUtil
import com.fentevex.zipmaster.util.DataZipUtil
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.DocumentFileUtils
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.PermissionManager
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.fentevex.zipmaster.util.ZipUtil
import com.fentevex.zipmaster.widgets.MainListPopupWindow
import com.fentevex.zipmaster.widgets.MainOperationFilePopupWindow
import com.fentevex.zipmaster.widgets.SortPopupWindow
import com.fentevex.zipmaster.widgets.ZipSettingPopupWindow
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.EventType
import storage.StoragePaths

/**
 * Acts as the click listener for every bottom, toolbar and title button wired in onCreate, and as
 * the callback target of the plus popup (album, paste, create file, create folder, dismiss).
 */
class MainActivity : StatusBarActivity(), View.OnClickListener,
    MainOperationFilePopupWindow.OnMainOperationFileListener {

    /**
     * Assigned first thing in onCreate; every other method, including the handler, reads it, so
     * nothing may touch it before setContentView has run.
     */
    lateinit var binding: MainBindingBase
    /**
     * Created on the first updatePathBar call; until then the null-safe calls on it are skipped.
     */
    var pathAdapter: PathAdapter? = null
    /**
     * Created by the first updateFileList call, and only if the current folder has a documentFile;
     * while it is null, selection, check-all and bottom actions do nothing.
     */
    @JvmField var fileAdapter: MainFileListAdapter? = null
    /**
     * Built lazily on the first click of the layout button and reused on later clicks, with this
     * activity registered as its listener once.
     */
    var operationPopup: MainOperationFilePopupWindow? = null
    /**
     * When false, the share action shows the share_folder toast instead of sharing the checked
     * files.
     */
    var canShareFiles = false

    var bookmarkAdapter: DrawerAdapter? = null
    /**
     * Path to scroll to and highlight after the next load; the handler consumes it by setting it
     * to an empty string, so it takes effect once.
     */
    var pendingPath: String? = null


    /**
     * Time of the last back press at the root folder, used for the two-press exit; starting at 0
     * makes the first press always show the toast.
     */
    var lastBackPressTime: Long = 0
    companion object {
        /**
         * Passed to MainRunnable when openFileBean replaces the whole stack with a bookmarked
         * folder.
         */
        const val PREPEND_PARENTS_ACTION = 0
    }
    /**
     * Navigation stack: index 0 is the start folder and the last entry is the folder shown. Most
     * methods read the last entry, so it must stay non-empty while they run; each entry also
     * carries the list position used when returning to it.
     */
    @JvmField val pathStack = mutableListOf<FileBean>()
    /**
     * Holds the rows shown; the handler clears and refills it in place, and updateFileList hands
     * it to the adapter as both files and originalFiles.
     */
    var currentFiles = mutableListOf<FileBean>()
    /**
     * Request codes compared in onActivityResult; allFilePermissionRequest is the code
     * PermissionManager.requestAllFilePermission uses (permission type 2), safPermissionRequest is
     * the one passed to DataFilePermitUtil.startForRoot.
     */
    val allFilePermissionRequest = 2
    val safPermissionRequest = 101
    /**
     * Values matched against Message.what in MessageHandler to tell a finished load from a full
     * refresh.
     */
    @JvmField val loadFilesMessage = 102
    @JvmField val refreshMessage = 103
    /**
     * Holds the activity only through a WeakReference, so queued messages or delayed tasks do not
     * keep a finished activity alive.
     */
    @JvmField val handler = MessageHandler(WeakReference(this))
    /**
     * Bound to the main looper, so worker threads can hand over results and every view update in
     * handleMessage runs on the UI thread.
     */
    class MessageHandler(val activityRef: WeakReference<MainActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the message is dropped without any
            // effect.
            activityRef.get()?.let { activity ->
                when (msg.what) {
                    activity.loadFilesMessage -> {
                        // Unchecked cast: the sender must put a MutableList<FileBean> in obj, and
                        // any other type throws ClassCastException here.
                        val files = msg.obj as MutableList<FileBean>
                        val swipeRefresh = activity.binding.swipeRefresh
                        // The spinner stops first, then currentFiles is refilled in place and
                        // pushed to the adapter, so the list shows the new folder before any
                        // scroll below.
                        swipeRefresh.setRefreshing(false)
                        activity.currentFiles.clear()
                        activity.currentFiles.addAll(files)
                        activity.updateFileList()
                        // Reads the saved position of the folder now on top of the stack; an empty
                        // stack at this point would throw.
                        val currentFolder = activity.pathStack.get(activity.pathStack.size - 1)
                        val position = currentFolder.position
                        activity.binding.recyclerView.scrollToPosition(position) //让recyclerView回到之前位置

                        // Runs only when a non-empty path was stored, for example by onNewIntent,
                        // and only if its document file exists.
                        activity.pendingPath?.let { path ->
                            if (!TextUtils.isEmpty(path)) {
                                val fileBean = CommonUtil.getFileBean(activity, path)
                                val file = fileBean.documentFile
                                if (file != null && file.exists()) {
                                    FileUtil.getFileParentPath(fileBean.filePath)
                                    var scrollIndex = 0
                                    // Picks the first row whose path is a prefix of the pending
                                    // path, or 0 when none matches. Example: rows "/s/Docs" and
                                    // "/s/Music" with pending "/s/Music/a.zip" give scrollIndex 1.
                                    for (i in 0..<activity.currentFiles.size) {
                                        if (fileBean.filePath.startsWith(activity.currentFiles[i].filePath)) {
                                            scrollIndex = i
                                            break
                                        }
                                    }
                                    activity.binding.recyclerView.smoothScrollToPosition(scrollIndex)
                                    // A zero delay still queues the highlight behind the current
                                    // message, so it runs after the adapter refresh and scroll
                                    // above.
                                    activity.handler.postDelayed(ItemHighlightTask(activity, scrollIndex), 0)
                                }

                                // Cleared even when the file check fails, so a stale path is not
                                // retried on later loads.
                                activity.pendingPath = ""
                            }
                        }

                    }

                    activity.refreshMessage -> {
                        activity.fileAdapter?.let {adapter->
                            var newFileList = mutableListOf<FileBean>()
                            adapter.originalFiles = newFileList
                            adapter.files = newFileList
                            adapter.notifyDataSetChanged()
                        }
                        // The path bar is rebuilt before the reload, because reloadCurrentFolder
                        // can pop the top entry when access to the Android data path is missing.
                        activity.updatePathBar()
                        activity.reloadCurrentFolder()
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before anything below, since the adapters, the drawer and all
        // listeners reach views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Registers onEventBus; events are then delivered on the main thread.
        EventBus.getDefault().register(this)

        MobclickAgent.onEvent(this, "start_app_number")
        // The start folder comes from BookmarkUtil.getMyFilePath and becomes the root entry of the
        // stack.
        val path = BookmarkUtil.getMyFilePath(this)

        val myDocument = CommonUtil.getFileBean(this, path)
        val swipeRefresh = binding.swipeRefresh
        swipeRefresh.setColorSchemeResources(R.color.system_bar_bg)

        // The root must be pushed before updatePathBar and updateFileList, because updateFileList
        // reads the last stack entry.
        pathStack.add(myDocument)
        updatePathBar()
        updateFileList()

        // Set only after updateFileList has had the chance to create the adapter; if it was not
        // created, this and the next line do nothing.
        fileAdapter?.listener = MainFileListener(this)

        pathAdapter?.listener = MainActionListener(this)

        // A pull on the list starts RefreshListener with code 0.
        swipeRefresh.setOnRefreshListener(RefreshListener(this, 0))



        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getMetrics(metrics)
        } else {
            windowManager.defaultDisplay.getMetrics(metrics)
        }
        val width = metrics.widthPixels
        val height = metrics.heightPixels


        // Sizes the drawer view to the full display width and height taken from the metrics filled
        // just above.
        val layoutParams = binding.navigationView.layoutParams
        layoutParams.height = height
        layoutParams.width = width
        binding.navigationView.setLayoutParams(layoutParams)

        val layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.favoritesRecycler.setLayoutManager(layoutManager)
        // Bookmarks are stored as a JSON string under "book_marks_json" and parsed with Gson into
        // the list type given by BookMarkListType.
        val jsonData = SharePreferenceUtil.get(this, "book_marks_json", "") as String
        val gson = Gson()
        val type = BookMarkListType().type
        val list: List<BookMarkBean> = gson.fromJson<List<BookMarkBean>>(jsonData, type)
        bookmarkAdapter = DrawerAdapter(this, list)
        binding.favoritesRecycler.setAdapter(bookmarkAdapter)
        binding.favoritesRecycler.setNestedScrollingEnabled(false)

        bookmarkAdapter?.listener = MainActionListener(this)


        // Only items 6, 7 and 9 get click handlers, with indices 0, 1 and 2 telling
        // DrawerItemClickListener which item was tapped; the others are hidden below.
        binding.menuItem6.menuLayout.setOnClickListener(DrawerItemClickListener(this, 0))
        binding.menuItem7.menuLayout.setOnClickListener(DrawerItemClickListener(this, 1))
        binding.menuItem9.menuLayout.setOnClickListener(DrawerItemClickListener(this, 2))

        // 第一个：保存到我的文件
        binding.menuItem7.menuIcon.setImageResource(R.drawable.main_function_save_icon)
        binding.menuItem7.menuText.setText(getString(R.string.main_function_save))
        // 第二个：文件格式转化
        binding.menuItem11.menuIcon.setImageResource(R.drawable.main_function_type_icon)
        binding.menuItem11.menuText.setText(getString(R.string.main_function_type))
        // 第三个：文件恢复
        binding.menuItem6.menuIcon.setImageResource(R.drawable.main_function_recovery_icon)
        binding.menuItem6.menuText.setText(getString(R.string.main_function_recovery))
        // 第四个：电子书阅读模式
        binding.menuItem5.menuIcon.setImageResource(R.drawable.main_function_read_icon)
        binding.menuItem5.menuText.setText(getString(R.string.main_function_read))
        // 第五个：图片浏览器
        binding.menuItem2.menuIcon.setImageResource(R.drawable.main_function_image_icon)
        binding.menuItem2.menuText.setText(getString(R.string.main_function_image))
        // 第六个：扫描
        binding.menuItem8.menuIcon.setImageResource(R.drawable.main_function_scan_icon)
        binding.menuItem8.menuText.setText(getString(R.string.main_function_scan))
        // 第七个：wifi上传
        binding.menuItem13.menuIcon.setImageResource(R.drawable.main_function_wifi_icon)
        binding.menuItem13.menuText.setText(getString(R.string.main_function_wifi))
        // 第八个：下载
        binding.menuItem1.menuIcon.setImageResource(R.drawable.main_function_download_icon)
        binding.menuItem1.menuText.setText(getString(R.string.main_function_download))
        // 第九个：我的网页
        binding.menuItem12.menuIcon.setImageResource(R.drawable.main_function_webview_icon)
        binding.menuItem12.menuText.setText(getString(R.string.main_function_webview))
        // 第十个：其他页
        binding.menuItem3.menuIcon.setImageResource(R.drawable.main_function_other_icon)
        binding.menuItem3.menuText.setText(getString(R.string.main_function_other))
        // 第十一个：帮助页
        binding.menuItem4.menuIcon.setImageResource(R.drawable.main_function_question_icon)
        binding.menuItem4.menuText.setText(getString(R.string.main_function_question))
        // 第十二个：分享
        binding.menuItem10.menuIcon.setImageResource(R.drawable.main_function_share_icon)
        binding.menuItem10.menuText.setText(getString(R.string.main_function_share))
        // 第十三个：设置
        binding.menuItem9.menuIcon.setImageResource(R.drawable.main_function_setting_icon)
        binding.menuItem9.menuText.setText(getString(R.string.main_function_setting))

        // The whole menu container starts hidden, apart from the per-item visibility set after it.
        binding.menuContainer.setVisibility(View.GONE)

        //隐藏菜单
        binding.menuItem11.menuLayout.setVisibility(View.GONE)
        binding.menuItem5.menuLayout.setVisibility(View.GONE)
        binding.menuItem2.menuLayout.setVisibility(View.GONE)
        binding.menuItem8.menuLayout.setVisibility(View.GONE)
        binding.menuItem13.menuLayout.setVisibility(View.GONE)
        binding.menuItem1.menuLayout.setVisibility(View.GONE)
        binding.menuItem12.menuLayout.setVisibility(View.GONE)
        binding.menuItem3.menuLayout.setVisibility(View.GONE)
        binding.menuItem4.menuLayout.setVisibility(View.GONE)
        binding.menuItem10.menuLayout.setVisibility(View.GONE)



        // All these buttons share onClick, which branches on the view id.
        binding.bottomButtonList.editButton.setOnClickListener(this)
        binding.bottomButtonList.cancelEditButton.setOnClickListener(this)
        binding.bottomButtonList.checkAllButton.setOnClickListener(this)
        binding.bottomButtonList.sideListButton.setOnClickListener(this)
        binding.bottomButtonList.sortButton.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.toolbar.zipButton.setOnClickListener(this)
        binding.toolbar.unzipButton.setOnClickListener(this)
        binding.toolbar.shareButton.setOnClickListener(this)
        binding.toolbar.deleteButton.setOnClickListener(this)
        binding.toolbar.moreButton.setOnClickListener(this)

        binding.searchBar.searchEdit.addTextChangedListener(SearchTextWatcher(this))
        // Until "AGREE_PRIVACYPOLICY" is stored as true, the privacy dialog appears at every
        // launch.
        val isAgree = SharePreferenceUtil.get(this, "AGREE_PRIVACYPOLICY", false) as Boolean
        if (!isAgree) {
            DialogUtil.checkPrivacyDialog(this, MainActionListener(this))
        }
    }

    override fun onClick(v: View) {
        // Each click checks consent again, so no button acts until the policy has been accepted;
        // each blocked click shows the dialog again.
        val isAgree = SharePreferenceUtil.get(this, "AGREE_PRIVACYPOLICY", false) as Boolean
        if (!isAgree) {
            DialogUtil.checkPrivacyDialog(this, MainActionListener(this))
        } else {
            val id = v.id
            //底部Edit菜单
            when (id) {
                // Each bottom-action branch returns only when at least one file is checked;
                // otherwise control falls through to the select_no_file toast at the end.
                R.id.main_bottom_button_delete -> {
                    MobclickAgent.onEvent(this, "main_edit_bottom_popupwindow", "delete")
                    fileAdapter?.let {adapter->
                        if (adapter.getCheckedFiles().size > 0) {
                            DialogUtil.showDeleteMoreFileDialog(this,adapter.getCheckedFiles().toMutableList())
                            reloadCurrentFolder()
                            return
                        }
                    }
                }

                R.id.main_bottom_button_more -> {
                    MobclickAgent.onEvent(this, "main_edit_bottom_popupwindow", "more")
                    fileAdapter?.let {adapter->
                        if (adapter.getCheckedFiles().size > 0) {
                            // The popup is anchored to the toolbar's more button and gets the
                            // checked files as they are at this moment.
                            MainListPopupWindow(
                                this,
                                binding.toolbar.moreButton,
                                adapter.getCheckedFiles()
                            ).show()
                            return
                        }
                    }

                }

                R.id.main_bottom_button_share -> {
                    MobclickAgent.onEvent(this, "main_edit_bottom_popupwindow", "share")
                    fileAdapter?.let {adapter->
                        if (adapter.getCheckedFiles().size > 0) {
                            // Sharing needs both checked files and canShareFiles; checked files
                            // with the flag false show the share_folder toast.
                            if (canShareFiles) {
                                CommonUtil.shareFiles(this,adapter.getCheckedFiles())
                                return
                            }
                            BToast.showToast(this, R.string.share_folder, BToast.LENGTH_SHORT)
                            return
                        }
                    }

                }

                R.id.main_bottom_button_unzip -> {
                    MobclickAgent.onEvent(this, "main_edit_bottom_popupwindow", "unzip")
                    fileAdapter?.let {adapter->
                        if (adapter.getCheckedFiles().size > 0) {
                            // Keeps only checked entries whose FileUtil.getFileType is "zip".
                            // Example: a.txt, b.zip and c.zip checked gives paths [b, c] and beans
                            // [b, c]; with none, a toast is shown and nothing is unzipped.
                            val list = ArrayList<String>()
                            val zipFileList = ArrayList<FileBean>()
                            var haveZipFile = false
                            for (fileBean in adapter.getCheckedFiles()) {
                                if (FileUtil.getFileType(fileBean) == "zip") {
                                    list.add(fileBean.filePath)
                                    zipFileList.add(fileBean)
                                    haveZipFile = true
                                }
                            }
                            if (!haveZipFile) {
                                BToast.showToast(this, R.string.choice_file_not_zip, BToast.LENGTH_SHORT)
                                return
                            }
                            // The first zip's path alone decides the route: under the Android data
                            // path every selected zip goes to DataZipUtil, otherwise to ZipUtil.
                            val currentPath = list.get(0)
                            if (currentPath.contains(StoragePaths.androidDataPath)) {
                                DataZipUtil.unZipFiles(this, zipFileList)
                            } else {
                                // "UnZip_FilePath_is" defaults to true, which passes an empty
                                // destination to ZipUtil; when it is false, the stored
                                // "UnZip_FilePath" is passed instead.
                                val showFilePath = SharePreferenceUtil.get(this, "UnZip_FilePath_is", true) as Boolean
                                if (showFilePath) {
                                    ZipUtil.unZipFiles(this, list, "")
                                } else {
                                    val filePath = SharePreferenceUtil.get(this, "UnZip_FilePath", "") as String
                                    DocumentFileUtils.getDocumentFile(this, filePath, false)
                                    ZipUtil.unZipFiles(this, list, filePath)
                                }
                            }
                            return
                        }
                    }

                }

                R.id.main_bottom_button_zip -> {
                    MobclickAgent.onEvent(this, "main_edit_bottom_popupwindow", "zip")
                    fileAdapter?.let {adapter->
                        if (adapter.getCheckedFiles().size > 0) {
                            // As with unzip, only the first checked file's path chooses between
                            // DataZipUtil and the ZipSettingPopupWindow shown at the bottom of the
                            // window.
                            val filePath = adapter.getCheckedFiles().get(0).filePath
                            if (filePath.contains(StoragePaths.androidDataPath)) {
                                DataZipUtil.zipFiles(this, adapter.getCheckedFiles())
                            } else {
                                ZipSettingPopupWindow(
                                    this,
                                    adapter.getCheckedFiles()
                                ).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                            }
                            return
                        }
                    }

                }

                else -> {
                    // Buttons outside the bottom action group are handled here and never reach the
                    // no-selection toast.
                    if (id == R.id.title_sort) {
                        SortPopupWindow(this, binding.bottomButtonList.sortButton).show()
                    } else if (id == R.id.main_layout_button) {
                        if (operationPopup == null) {
                            operationPopup = MainOperationFilePopupWindow(this)
                            operationPopup?.setOnMainOperationFileListener(this)
                        }
                        // The title is hidden while the operation popup is open; onDismiss makes
                        // it visible again.
                        binding.titleText.setVisibility(View.GONE)
                        operationPopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                    } else if (id == R.id.title_edit) {
                        setEditMode(true)
                    }else if (id == R.id.title_cancel_edit) {
                        setEditMode(false)
                    } else if (id == R.id.title_checkAll) {
                        fileAdapter?.let {adapter ->
                            if (adapter.selectMode) {
                                // Toggles between all and none. Example: 3 of 5 checked gives
                                // isCheckAll false, so all 5 become checked; 5 of 5 checked clears
                                // them all. An empty list counts as all checked and changes
                                // nothing.
                                val selectedCount = adapter.files.count { it.isCheck }
                                val isCheckAll = selectedCount == adapter.files.size
                                adapter.files.forEach { it.isCheck = !isCheckAll }
                                adapter.notifyDataSetChanged()
                            }

                        }
                    } else if (id == R.id.title_side_list) {
                        // MainRunnable with code 1 is posted to the drawer layout, so it runs on
                        // the UI thread after the current frame's work.
                        binding.drawerLayout.post(MainRunnable(this, 1))
                    }
                    // Returning here keeps the non-action buttons from reaching the no-selection
                    // toast below.
                    return
                }

            }

            // 底部按钮没有选中文件
            BToast.showToast(this, R.string.select_no_file, BToast.LENGTH_SHORT)
        }
    }


    /**
     * Runs on the main thread whichever thread posted the event; unknown action strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EventType) {
        when (event.action) {
            "MAIN_REFRESH" -> reloadCurrentFolder()
            "MAIN_EDIT" -> setEditMode(false)
            "PASTE" -> copyClick()
        }
    }

    fun reloadCurrentFolder() {
        // With an empty stack there is no folder to load, so the bottom bar is just made visible.
        if (pathStack.size <= 0) {
            binding.bottomBar.setVisibility(View.VISIBLE)
            return
        }

        try {
            val bean = pathStack.get(pathStack.size - 1)
            val currentPath = bean.filePath
            // Paths containing the Android data path are matched ignoring case, and load only if
            // DataFilePermitUtil grants access or the path lies inside the start folder.
            if (currentPath.contains(StoragePaths.androidDataPath, ignoreCase = true)) {
                if (DataFilePermitUtil.isGrant(this) || bean.filePath.contains(
                        BookmarkUtil.getMyFilePath(
                            this
                        )
                    )
                ) {
                    binding.swipeRefresh.setRefreshing(true)
                    Thread(FileLoadTask(this, bean)).start() //刷新列表
                } else {
                    // Without access, the unreadable folder is popped from the stack and the
                    // dialog's button starts the grant request; the result arrives in
                    // onActivityResult with safPermissionRequest.
                    pathStack.removeAt(pathStack.size - 1)
                    val str_massage1 = getString(R.string.Jurisdiction_massage1)
                    DialogUtil.showJurisdictionDialog(this, str_massage1, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            DataFilePermitUtil.startForRoot(this@MainActivity, safPermissionRequest)
                        }
                    })
                }
            } else {
                binding.swipeRefresh.setRefreshing(true)
                // Loading always runs on a new Thread with the spinner shown; any exception while
                // starting it is printed and the method returns normally.
                Thread(FileLoadTask(bean,this)).start()//刷新列表
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both directions swap the same view groups in opposite ways: edit mode shows cancel,
     * check-all and the toolbar actions, and hides side-list, edit and title.
     */
    fun setEditMode(isEdit: Boolean) {
        if (isEdit) {
            binding.bottomButtonList.cancelEditButton.setVisibility(View.VISIBLE)
            binding.bottomButtonList.checkAllButton.setVisibility(View.VISIBLE)
            binding.toolbar.buttonLayout.setVisibility(View.VISIBLE)
            binding.bottomButtonList.sideListButton.setVisibility(View.GONE)
            binding.bottomButtonList.editButton.setVisibility(View.GONE)
            binding.titleText.setVisibility(View.GONE)
        } else {
            binding.bottomButtonList.cancelEditButton.setVisibility(View.GONE)
            binding.bottomButtonList.checkAllButton.setVisibility(View.GONE)
            binding.toolbar.buttonLayout.setVisibility(View.GONE)
            binding.bottomButtonList.sideListButton.setVisibility(View.VISIBLE)
            binding.bottomButtonList.editButton.setVisibility(View.VISIBLE)
            binding.titleText.setVisibility(View.VISIBLE)
        }
        // Every check mark is cleared on entering and on leaving, so a selection never carries
        // over between sessions.
        fileAdapter?.let {adapter->
            adapter.selectMode = isEdit
            for (fileBean in adapter.files) {
                fileBean.isCheck = false
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun updatePathBar() {
        // The first call sets up the breadcrumb list with a horizontal LinearLayoutManager and gives
        // PathAdapter the stack.
        if (pathAdapter == null) {
            // 初始化导航栏
            val pathManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
            pathManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            binding.navRecycler.setLayoutManager(pathManager)
            pathAdapter = PathAdapter(this, pathStack)
            binding.navRecycler.setAdapter(pathAdapter)
        } else {
            pathAdapter?.files = pathStack
            // Trims the shown path to start at the first bookmarked folder deeper than the root.
            // Example: [root, A, B, C] with B bookmarked at i=2 removes k=1 then k=0, leaving [B,
            // C]; a match at index 0 is ignored.
            outerLoop@ for (i in 0 until pathStack.size) {
                for (j in 0 until pathAdapter!!.bookmarks.size) {
                    if (pathAdapter?.files?.get(i)?.filePath == pathAdapter?.bookmarks?.get(j)?.filePath && i != 0) {
                        // 向前查找并移除所有之前的元素
                        for (k in i - 1 downTo 0) {
                            pathAdapter!!.files.removeAt(k)
                        }
                        break@outerLoop
                    }
                }
            }
            pathAdapter?.notifyDataSetChanged()
        }

        // Smooth-scrolls the breadcrumb list to the last stack index whenever the stack is
        // non-empty.
        if (pathStack.size > 0) {
            binding.navRecycler.smoothScrollToPosition(pathStack.size - 1)
        }
    }

    fun updateFileList() {
        // The first call lists the top folder's children on the calling thread, then creates the
        // adapter; if documentFile is null, nothing is built and the next call takes this branch
        // again.
        if (fileAdapter == null) {
            val fileBean = pathStack.get(pathStack.size - 1)
            val file = fileBean.documentFile
            if (file != null) {
                currentFiles = FileUtil.getAllChildFiles(this, file).toMutableList()
                val layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                binding.recyclerView.setLayoutManager(layoutManager)
                fileAdapter = MainFileListAdapter(this, currentFiles)
                binding.recyclerView.setAdapter(fileAdapter)
            }
        } else {
            // Later calls point both the shown and the original list at currentFiles before
            // notifying the adapter.
            fileAdapter?.files = currentFiles
            fileAdapter?.originalFiles = currentFiles
            fileAdapter?.notifyDataSetChanged()
        }
    }


    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) { //关闭侧滑界面
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }

        // Below the root, back pops one level, rebuilds the breadcrumbs, reloads, then scrolls
        // to the saved position of the folder now on top.
        if (pathStack.size > 1) { //返回上一页面
            pathStack.removeAt(pathStack.size - 1) // 确保只删除当前路径文件
            updatePathBar()
            reloadCurrentFolder()
            val position = pathStack.get(pathStack.size - 1).position
            binding.recyclerView.scrollToPosition(position)
        } else {
            val currentTime = System.currentTimeMillis()
            // At the root, exiting takes two presses less than 2000 ms apart. Example: presses at
            // 10000 and 11500 ms exit; a second press at 12500 shows the toast again and restarts
            // the timer.
            if (currentTime - lastBackPressTime < 2000) {
                ActivityCollector.finishAll()
                MobclickAgent.onKillProcess(this)
            } else {
                BToast.showToast(this, R.string.press_again_exit, BToast.LENGTH_SHORT)
                lastBackPressTime = currentTime
            }
        }

    }

    override fun albumClick() {
        MobclickAgent.onEvent(this, "main_plus_popupwindow", "importAlbum")
        // The album picker opens only when PermissionManager.checkPermission with code 1 returns
        // true.
        if (PermissionManager.checkPermission(this, 1)) {
            FileUtil.selectAlbum(this)
        }
    }

    override fun copyClick() {
        MobclickAgent.onEvent(this, "main_plus_popupwindow", "paste")
        // The paste target is always the folder on top of the stack; this is also reached from the
        // "PASTE" EventBus action.
        val fileBean: FileBean = pathStack.get(pathStack.size - 1)
        DocumentFileUtils.copyAndCut(this, fileBean)
    }

    override fun fileClick() {
        MobclickAgent.onEvent(this, "main_plus_popupwindow", "createFile")
        // The new file, like the new folder below, is created in the top stack folder, so the
        // stack must not be empty.
        pathStack.get(pathStack.size - 1)?.let { DialogUtil.showCreateFileDialog(this, it) }
    }

    override fun folderClick() {
        MobclickAgent.onEvent(this, "main_plus_popupwindow", "createFolder")
        pathStack.get(pathStack.size - 1)?.let { DialogUtil.showCreateDirDialog(this, it) }
    }

    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The all-files settings screen returns no Intent, so its result is taken first: the
        // folder reloads only if DocumentFileUtils.isAllFilePermission now reports the permission.
        if (requestCode == allFilePermissionRequest) {
            if (DocumentFileUtils.isAllFilePermission()) reloadCurrentFolder()
            return
        }
        // Other results without an Intent, or without a data URI, are ignored, and no reload
        // happens.
        if (data == null) {
            return
        }

        if (data.data == null) { // 没有返回数据时不处理

        } else { // 获取权限成功
            if (requestCode == safPermissionRequest) {
                var uri = Uri.parse("")
                uri = data.data ?: uri
                if (TextUtils.isEmpty(uri.toString())) return
                // Keeps only the read and write grant bits the result actually carries, so the
                // persisted grant never asks for more than was granted.
                val takeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                contentResolver.takePersistableUriPermission(uri, takeFlags)
            } else return
            // Reached only after a successful SAF grant; other request codes return earlier.
            reloadCurrentFolder()
        }
    }

    override fun onDismiss() {
        // Called when the operation popup closes; undoes the title hiding done when it was opened.
        binding.titleText.setVisibility(View.VISIBLE)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents without an action are handled; the null assertion throws if the intent
        // itself is null.
        if (intent!!.action == null) {
            // Storing the path and then reloading lets the handler scroll to and highlight it once
            // the load finishes.
            pendingPath = intent.getStringExtra("path")
            val bookmarkText = intent.getStringExtra("bookmark") ?: ""
            if (pendingPath != null && !TextUtils.isEmpty(pendingPath)) {
                reloadCurrentFolder()
            }
            // A non-empty "bookmark" extra is turned into a FileBean and opened as a new stack
            // root.
            if (!TextUtils.isEmpty(bookmarkText)) {
                val bookMarkFileBean = CommonUtil.getFileBean(this, bookmarkText)
                openFileBean(bookMarkFileBean)
            }
        }
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)


    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    fun openFileBean(fileBean: FileBean) {
        // A bean without a documentFile is ignored.
        val file = fileBean.documentFile ?: return
        if (file.exists() && fileBean.isDirectory) { //打开文件夹
            // Opening a folder this way replaces the whole navigation history, so back then goes
            // straight to the exit check.
            pathStack.clear()
            pathStack.add(fileBean)
            binding.swipeRefresh.setRefreshing(true)
            // MainRunnable with PREPEND_PARENTS_ACTION runs on a worker thread while the spinner is
            // shown.
            Thread(MainRunnable(this, PREPEND_PARENTS_ACTION)).start()
        } else {
            // The first special folder shows its dialog only when CommonUtil.isAppExist finds the
            // named package installed.
            val isExist = CommonUtil.isAppExist(this, "com.baidu.netdisk")
            if (fileBean.filePath == Environment.getExternalStorageDirectory().toString() + "/BaiduNetdisk" && isExist) {
                val str_baidu_netdisk_title = getString(R.string.baidu_netdisk_title)
                val str_baidu_netdisk = getString(R.string.baidu_netdisk)
                DialogUtil.folderNullDialog(this, str_baidu_netdisk_title, str_baidu_netdisk)
            } else if (fileBean.filePath == Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DCIM) {
                val str_dcim_title = getString(R.string.dcim_title)
                val str_dcim_null = getString(R.string.dcim_null)
                DialogUtil.folderNullDialog(this, str_dcim_title, str_dcim_null)
            } else if (fileBean.filePath == Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS) {
                val str_download_title = getString(R.string.download_title)
                val str_download_null = getString(R.string.download_null)
                DialogUtil.folderNullDialog(this, str_download_title, str_download_null)
            } else {
                // Any other bean that is not an openable folder does nothing.
                return
            }
        }
    }
}
