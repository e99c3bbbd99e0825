/*
 * Builds and shows a popup menu of actions for a single file or folder, anchored to a given view.
 * Construction inflates the layout, fills the menu entries according to whether the file type is
 * "zip" and whether it is a directory, attaches the click listener and then creates the
 * PopupWindow, so everything is ready before show() is called. A click dismisses the popup and
 * dispatches on the entry's string resource id to delete, rename, copy or cut, bookmark, share,
 * zip or extract. Showing dims the activity window to 0.7 alpha, and the dismiss listener restores
 * it to 1.
 */
package com.fentevex.zipmaster.widgets

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import adapter.MenuPopupAdapter
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.bean.MenuPopupWindowBean
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.CopyPasteUtil
import com.fentevex.zipmaster.util.DataZipUtil
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.DocumentFileUtils
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.PermissionManager
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.fentevex.zipmaster.util.ZipUtil
import com.umeng.analytics.MobclickAgent
import storage.StoragePaths

/**
 * The context is cast to Activity for dimming and in the zip and extract branches, so it must be
 * an Activity.
 */
class MenuListPopupWindow(
    private val context: Context,
    private val view: View,
    private val fileBean: FileBean
) {
    /**
     * Created in initPopupWindow during init, so it is non-null by the time show() or the click
     * listener runs.
     */
    private var popupWindow: PopupWindow? = null
    private var mListView: ListView? = null
    private var mAdapter: MenuPopupAdapter? = null
    /**
     * Holds the menu entries in display order; the click listener indexes it by adapter position,
     * so it must stay the same list the adapter shows.
     */
    private val mListDatas: MutableList<MenuPopupWindowBean> = mutableListOf()
    private var desFolder: String? = null

    init {
        initPopupWindow()
    }

    /**
     * The first call creates the adapter and attaches it to mListView, which must already be
     * assigned; later calls hand the list back to the adapter and refresh it.
     */
    fun setMyAdapter() {
        if (mAdapter == null) {
            mAdapter = MenuPopupAdapter(context, mListDatas)
            mListView!!.adapter = mAdapter
        } else {
            mAdapter!!.items = mListDatas
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Entries and adapter are set up before the listener, which reads mListDatas by position.
     */
    private fun initListView() {
        setListDatas()
        setListViewListener()
    }

    /**
     * Entries are appended: a plain zip file gives Extract, Rename, Copy, Cut, Add to bookmarks,
     * Share, Delete (7 entries), while a non-zip folder gives Zip, Rename, Copy, Cut, Add to
     * bookmarks, Delete (6 entries).
     */
    private fun setListDatas() {
        if (FileUtil.getFileType(fileBean) == "zip") {
            mListDatas.add(MenuPopupWindowBean().apply {
                name = R.string.extract
                icon = R.drawable.extract_icon
            })
        } else {
            mListDatas.add(MenuPopupWindowBean().apply {
                name = R.string.zip_file
                icon = R.drawable.zip_file_icon
            })
        }

        mListDatas.add(MenuPopupWindowBean().apply {
            name = R.string.rename
            icon = R.drawable.rename_icon
        })

        mListDatas.add(MenuPopupWindowBean().apply {
            name = R.string.copy
            icon = R.drawable.copy_icon
        })

        mListDatas.add(MenuPopupWindowBean().apply {
            name = R.string.cut
            icon = R.drawable.cut_icon
        })

        mListDatas.add(MenuPopupWindowBean().apply {
            name = R.string.add_to_bookmarks
            icon = R.drawable.add_to_bookmarks_icon
        })

        // Share is offered only for non-directories.
        if (!fileBean.isDirectory) {
            mListDatas.add(MenuPopupWindowBean().apply {
                name = R.string.share
                icon = R.drawable.share_icon
            })
        }

        mListDatas.add(MenuPopupWindowBean().apply {
            name = R.string.delete
            icon = R.drawable.delete_icon
        })
        setMyAdapter()
    }

    private fun setListViewListener() {
        // Branches match on the string resource id instead of the position, so they work whichever
        // optional entries were added.
        mListView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            popupWindow!!.dismiss()
            val menuItem = mListDatas[position]

            when (menuItem.name) {
                R.string.delete -> {
                    // Each branch logs an analytics event under "main_item_more" with a label for
                    // the action.
                    MobclickAgent.onEvent(context, "main_item_more", "delete")
                    // The delete dialog takes a list, so the single file is wrapped in a one-item
                    // list.
                    val fileBeanList = mutableListOf<FileBean>()
                    fileBeanList.add(fileBean)
                    DialogUtil.showDeleteMoreFileDialog(context, fileBeanList)
                }
                R.string.rename -> {
                    MobclickAgent.onEvent(context, "main_item_more", "rename")
                    DialogUtil.showRenameDialog(context, fileBean)
                }
                R.string.copy -> {
                    MobclickAgent.onEvent(context, "main_item_more", "copy")
                    val fileBeanList = arrayListOf<FileBean>()
                    fileBeanList.add(fileBean)
                    // Copy and cut touch no files here; they replace the shared CopyPasteUtil
                    // selection with this one file and set isCut to record the mode.
                    CopyPasteUtil.copyList = fileBeanList
                    CopyPasteUtil.isCut = false
                }
                R.string.cut -> {
                    MobclickAgent.onEvent(context, "main_item_more", "cut")
                    val fileBeanList = arrayListOf<FileBean>()
                    fileBeanList.add(fileBean)
                    CopyPasteUtil.copyList = fileBeanList
                    CopyPasteUtil.isCut = true
                }
                R.string.add_to_bookmarks -> {
                    MobclickAgent.onEvent(context, "main_item_more", "addFavorites")
                    // The bookmark entry is also listed for files, so the folder check happens
                    // here and files only get a toast.
                    if (fileBean.isDirectory) {
                        DialogUtil.setBookMarkName(context, fileBean)
                    } else {
                        BToast.showToast(context, context.getString(R.string.plase_check_folder), BToast.LENGTH_SHORT)
                    }
                }
                R.string.share -> {
                    MobclickAgent.onEvent(context, "main_item_more", "share")
                    CommonUtil.shareFile(context, fileBean)
                }
                R.string.zip_file -> {
                    MobclickAgent.onEvent(context, "main_item_more", "zip")
                    // If the permission check fails, nothing further happens for this click.
                    if (PermissionManager.isPermission(context, fileBean)) {
                        val fileBeanList = mutableListOf<FileBean>()
                        fileBeanList.add(fileBean)

                        // 检查是否在安卓Data目录下
                        if (fileBean.filePath.startsWith(StoragePaths.androidDataPath) &&
                            !fileBean.filePath.startsWith(StoragePaths.appExternalDir.absolutePath)) {

                            // Paths under the Android data directory but outside this app's own
                            // external directory go through DataZipUtil and need the all-files
                            // permission; without it a permission request with code 2 is started
                            // instead.
                            if (DocumentFileUtils.isAllFilePermission()) {
                                DataZipUtil.zipFiles(context, fileBeanList)
                            } else {
                                PermissionManager.checkPermission(context, 2)
                            }
                        } else {
                            // 显示压缩设置弹窗
                            val zipSettingPop = ZipSettingPopupWindow(context, fileBeanList)
                            // All other paths open the zip settings popup at the bottom of the
                            // activity's decor view.
                            val decorView = (context as Activity).window.decorView
                            zipSettingPop.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                        }
                    }
                }
                R.string.extract -> {
                    MobclickAgent.onEvent(context, "main_item_more", "unzip")
                    if (PermissionManager.isPermission(context, fileBean)) {
                        // 检查是否在安卓Data目录下
                        if (fileBean.filePath.startsWith(StoragePaths.androidDataPath) &&
                            !fileBean.filePath.startsWith(StoragePaths.appExternalDir.absolutePath)) {

                            // 检查Android 11+的特殊权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // On Android 11 (API R) and above the all-files permission is
                                // checked first; on older versions DataZipUtil extracts directly.
                                if (DocumentFileUtils.isAllFilePermission()) {
                                    DataZipUtil.unZipFile(context, fileBean)
                                } else {
                                    PermissionManager.checkPermission(context, 2)
                                }
                            } else {
                                DataZipUtil.unZipFile(context, fileBean)
                            }
                        } else {
                            // 直接解压缩
                            val useDefaultFolder = SharePreferenceUtil.get(context, "UnZip_FilePath_is", true) as Boolean
                            if (useDefaultFolder) {
                                ZipUtil.unZipFiles(context as Activity, fileBean.filePath, "")
                            } else {
                                val desFolder = SharePreferenceUtil.get(context, "UnZip_FilePath", "") as String
                                DocumentFileUtils.getDocumentFile(context, desFolder, false)
                                ZipUtil.unZipFiles(context as Activity, fileBean.filePath, desFolder)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes the activity window's alpha; the modified attributes are assigned back to the window
     * so the change takes effect.
     */
    fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        // The dim flag is added on every call and is not cleared here, even when alpha returns to
        // 1.
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun initPopupWindow() {
        // Inflated with no parent; the PopupWindow becomes the container.
        val rootElement = LayoutInflater.from(context).inflate(R.layout.layout_list_pop, null)
        mListView = rootElement.findViewById<ListView>(R.id.pop_list)
        // The list is filled before the PopupWindow exists, so the measured content size in show()
        // includes every entry.
        initListView()
        // Sized to wrap its content and focusable, so it takes input while it is open.
        popupWindow = PopupWindow(
            rootElement,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true
        ).apply {
            // A transparent background drawable is set so outside touches dismiss the popup.
            setBackgroundDrawable(ColorDrawable(0))
        }

        popupWindow?.apply {
            isOutsideTouchable = true
            isTouchable = true
            // Runs on every dismissal (item click, outside touch, back, or the toggle in show()),
            // undoing the dimming.
            setOnDismissListener {
                backgroundAlpha(1f)
            }
        }
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it, otherwise it is positioned and
     * shown.
     */
    fun show() {
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            } else {
                // Measuring with zero specs (UNSPECIFIED) gives the content's natural size before
                // it is laid out on screen.
                it.contentView.measure(0, 0)
                val popWidth = it.contentView.measuredWidth
                val popHeight = it.contentView.measuredHeight
                val showLocation = IntArray(2)
                view.getLocationOnScreen(showLocation)
                val screenHeight = context.resources.displayMetrics.heightPixels
                // Anchors in the lower half get the popup above them, centred horizontally: an
                // anchor at x=100 and y=1500, 200 wide, with a 300×400 popup, gives x = 100 + 100
                // − 150 = 50 and y = 1500 − 400 = 1100; anchors in the upper half get a drop-down
                // below.
                if (showLocation[1] > screenHeight / 2) {
                    it.showAtLocation(
                        view, Gravity.NO_GRAVITY,
                        showLocation[0] + view.width / 2 - popWidth / 2,
                        showLocation[1] - popHeight
                    )
                } else {
                    it.showAsDropDown(view, 0, 0)
                }
                it.showAsDropDown(view, 0, 0)
                // Dims the window behind the popup; the dismiss listener sets the alpha back to 1.
                backgroundAlpha(0.7f)
            }
        }
    }
}
