/*
 * Holds the storage paths for the built-in bookmarks and manages the user's bookmarks, which are
 * stored as JSON in shared preferences. The paths are computed once when the object first loads,
 * and some of them need PMApplication's context, so they fail before onCreate. makeCommonBookmarks
 * produces the default JSON that getBookMark reads back under "book_marks_json". The editable
 * favourites live under "NEW_BOOK_MARKS_JSON". Every edit follows the same sequence: read the
 * list, change it, save it, post FAVORITES_REFRESH on EventBus, then show a toast.
 */
package com.fentevex.zipmaster.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.application.PMApplication
import com.fentevex.zipmaster.bean.BookMarkBean
import org.greenrobot.eventbus.EventBus
import storage.EventType
import storage.StoragePaths

object BookmarkUtil {

    val sd: String = StoragePaths.externalRootPath + "/"
    /**
     * Evaluated at object load through appContext, so it requires the Application instance to
     * exist already.
     */
    val myFolder : String = getMyFilePath(PMApplication.AppInitializer.appContext)
    val dcim = sd + Environment.DIRECTORY_DCIM
    val download = sd + Environment.DIRECTORY_DOWNLOADS
    val qq = StoragePaths.androidDataPath+"/com.tencent.mobileqq/Tencent/QQfile_recv"
    val weixin = StoragePaths.androidDataPath+ "/com.tencent.mm/MicroMsg/Download"
    val baidu = sd + "BaiduNetdisk"
    /**
     * A var, because makeCommonBookmarks rewrites it to point at another package's directory.
     */
    var xunlei = PMApplication.AppInitializer.appContext
        .getExternalFilesDir("")!!.absolutePath + "/ThunderDownload"


    fun makeCommonBookmarks(context: Context): String {
        // point the Thunder path at Thunder's own package directory instead of this app's
        val findIndex = xunlei.indexOf("com.fentevex.zipmaster", startIndex = 0)
        // The loop replaces each occurrence in turn. With one match at index i, it appends the
        // text before i plus the replacement, then moves startIndex to i+22, which is the length
        // of the searched name. The next search finds nothing, so the loop ends and the tail is
        // appended. For example, .../Android/data/com.fentevex.zipmaster/files/ThunderDownload
        // becomes .../Android/data/com.xunlei.downloadprovider/files/ThunderDownload. Because the
        // result no longer contains the name, a later call leaves xunlei unchanged.
        if (findIndex >= 0) {
            var strB : StringBuilder = StringBuilder()
            var startIndex=0
            var nextIndex=findIndex
            do {
                strB = strB.append(xunlei,  startIndex, nextIndex).append("com.xunlei.downloadprovider")
                startIndex=nextIndex+ "com.fentevex.zipmaster".length
                if (nextIndex<xunlei.length) {
                    nextIndex+= "com.fentevex.zipmaster".length
                    nextIndex = xunlei.indexOf("com.fentevex.zipmaster", nextIndex, false)
                } else
                    break
            } while(nextIndex>0)
            strB = strB.append(xunlei, startIndex, xunlei.length)
            xunlei = strB.toString()
        }

        // This local shadows the property, which is why the path below is qualified with
        // BookmarkUtil.
        val myFolder = BookMarkBean()
        myFolder.name = context.getString(R.string.myfolder)
        myFolder.filePath = BookmarkUtil.myFolder
        myFolder.time = System.currentTimeMillis()
        myFolder.icon = R.drawable.main_folder_myfolder_icon

        val myAlbum = BookMarkBean()
        myAlbum.name = context.getString(R.string.systemalbum)
        myAlbum.filePath = dcim
        myAlbum.time = System.currentTimeMillis()
        myAlbum.icon = R.drawable.main_folder_myalbum_icon

        val myDownload = BookMarkBean()
        myDownload.name = context.getString(R.string.systemdownload)
        myDownload.filePath = download
        myDownload.time = System.currentTimeMillis()
        myDownload.icon = R.drawable.main_folder_download_icon

        val qq = BookMarkBean()
        qq.name = context.getString(R.string.qq)
        qq.filePath = BookmarkUtil.qq
        qq.time = System.currentTimeMillis()
        qq.icon = R.drawable.main_folder_qq_icon

        val weCart = BookMarkBean()
        weCart.name = context.getString(R.string.weixin)
        weCart.filePath = weixin
        weCart.time = System.currentTimeMillis()
        weCart.icon = R.drawable.main_folder_wecart_icon

        val baiduNetcloud = BookMarkBean()
        baiduNetcloud.name = context.getString(R.string.baidunetcloud)
        baiduNetcloud.filePath = baidu
        baiduNetcloud.time = System.currentTimeMillis()
        baiduNetcloud.icon = R.drawable.main_folder_baidunetdisk_icon

        // xunlei thunder
        val thunder = BookMarkBean()
        thunder.name = context.getString(R.string.xunlei)
        thunder.filePath = xunlei
        thunder.time = System.currentTimeMillis()
        thunder.icon = R.drawable.main_folder_xunlei_icon

        val root =  BookMarkBean()
        root.name = context.getString(R.string.root_dir_name)
        root.filePath = StoragePaths.externalRootPath
        root.time = System.currentTimeMillis()
        root.icon = R.drawable.main_folder_root_icon

        // The order of these add calls is the order of the entries in the returned JSON.
        val bookMarkBeanList: MutableList<BookMarkBean> = ArrayList()

        bookMarkBeanList.add(myFolder)
        bookMarkBeanList.add(myAlbum)
        bookMarkBeanList.add(myDownload)
        bookMarkBeanList.add(qq)
        bookMarkBeanList.add(weCart)
        bookMarkBeanList.add(baiduNetcloud)
        bookMarkBeanList.add(thunder)
        bookMarkBeanList.add(root)

        // The anonymous subclass keeps the generic list type so that Gson serializes it as a list
        // of BookMarkBean.
        val type = object: TypeToken<List<BookMarkBean?>?>(){}.type
        return Gson().toJson(bookMarkBeanList, type)
    }

    /**
     * position must be a valid index, or the list access throws before anything is saved. Saving
     * comes before the event, so listeners that re-read the list see the new name.
     */
    fun renameFavoritesBookMark(context: Context, position: Int, newName: String) {
        val list = getBookMarkList(context)
        list[position].name = newName
        saveBookMarkList(list)
        EventBus.getDefault().post(EventType.FAVORITES_REFRESH)
        BToast.showToast(context, context.getString(R.string.bookmarks_rename),
            BToast.LENGTH_SHORT, Gravity.CENTER)
    }

    fun deleteFavoritesBookMark(context: Context, position: Int) {
        val list = getBookMarkList(context)
        list.removeAt(position)
        saveBookMarkList(list)
        EventBus.getDefault().post(EventType.FAVORITES_REFRESH)
        BToast.showToast(context, context.getString(R.string.bookmarks_delete),
            BToast.LENGTH_SHORT, Gravity.CENTER)
    }

    /**
     * Moves the entry to the front. For example, [A, B, C] with position 2 becomes [C, A, B].
     */
    fun toppingFavoritesBookMark(context: Context, position: Int) {
        val list = getBookMarkList(context)
        val bookMarkBean = list[position]
        list.removeAt(position)
        list.add(0, bookMarkBean)
        saveBookMarkList(list)
        EventBus.getDefault().post(EventType.FAVORITES_REFRESH)
        BToast.showToast(context, context.getString(R.string.bookmarks_topping),
            BToast.LENGTH_SHORT, Gravity.CENTER)
    }

    /**
     * Every read clears isCheck on all items and writes the list back, so selection state never
     * survives a reload. A missing or empty value returns a new empty list and writes nothing.
     */
    fun getBookMarkList(context: Context): MutableList<BookMarkBean> {
        val stringData = SharePreferenceUtil.get(context, "NEW_BOOK_MARKS_JSON", "") as String
        var list: MutableList<BookMarkBean> = ArrayList()
        if (!TextUtils.isEmpty(stringData)) {
            list = Gson().fromJson(stringData, GetBookMarkListType().type)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                item.isCheck = false
            }
            saveBookMarkList(list)
        }
        return list
    }

    /**
     * Reads the seeded defaults key, not the favourites key, and leaves isCheck as stored.
     */
    fun getBookMark(context: Context?): MutableList<BookMarkBean> {
        val stringData = SharePreferenceUtil.get(context!!, "book_marks_json", "") as String
        var list: MutableList<BookMarkBean> = ArrayList()
        if (!TextUtils.isEmpty(stringData)) {
            list = Gson().fromJson(stringData, GetBookMarkType().type)
        }
        return list
    }

    /**
     * Always writes through the application context, whatever context the caller holds.
     */
    fun saveBookMarkList(list: List<BookMarkBean>) {
        val strData = Gson().toJson(list, SaveBookMarkListType().type)
        SharePreferenceUtil.put(PMApplication.AppInitializer.appContext, "NEW_BOOK_MARKS_JSON", strData)
    }

    /**
     * Appends to the end and does not check for an equal entry already present.
     */
    fun addFavoritesBookMark(context: Context, bookMarkBean: BookMarkBean) {
        val list = getBookMarkList(context)
        list.add(bookMarkBean)
        saveBookMarkList(list)
        EventBus.getDefault().post(EventType.FAVORITES_REFRESH)
        BToast.showToast(context, context.getString(R.string.bookmarks_added), BToast.LENGTH_SHORT, Gravity.CENTER)
    }


    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the !! then throws.
     */
    fun getMyFilePath(context: Context):String {
        return context.getExternalFilesDir("UnzipHelper")!!.absolutePath

    }

    fun getRecover(context: Context):String {
        return context.getExternalFilesDir("Recovery")!!.absolutePath
    }

    /**
     * A subfolder of the path from getMyFilePath.
     */
    fun getMyDownloadPath(context: Context): String {
        return context.getExternalFilesDir("UnzipHelper/Download")!!.absolutePath
    }
}
