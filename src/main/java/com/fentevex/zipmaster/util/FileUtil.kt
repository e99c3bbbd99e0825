/*
 * Helpers that a file browser uses for entries reached either as plain paths or as DocumentFile
 * objects. They turn a folder's children into FileBean records, counting and sizing folders,
 * filtering hidden names and sorting by stored preferences. They also avoid name clashes, create,
 * open and delete entries, clear the cache, save images to the album, read app icons and fill the
 * clipboard. Paths under Constants.androidDataPath, but outside Constants.MY_FOLDER, go through
 * DocumentFileUtils, while other paths use File-backed DocumentFile. The private size accumulator
 * is shared, so getSize must be the entry point that resets it before getFolderSize adds into it.
 */
package com.fentevex.zipmaster.util

import album.AlbumBuilder
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import app.callback.ScanCallback
import media.ImageItem
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.ImagePreviewActivity
import com.fentevex.zipmaster.application.PMApplication
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.easyphotos.GlideEngine
import com.umeng.analytics.MobclickAgent
import filetype.FileType
import org.greenrobot.eventbus.EventBus
import result.ResultFragment
import setting.SelectConfig
import storage.Constants
import storage.EventType
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Holds only a companion object, so every helper is called on the class without an instance.
 */
class FileUtil {

    companion object {

        /**
         * Gets an installed package's icon as a Bitmap, or null when getAppIcon cannot find the
         * package. A BitmapDrawable hands back its own bitmap, while any other drawable is drawn
         * into a new ARGB_8888 bitmap at its intrinsic size.
         */
        fun appIcon(context: Context, packageName: String): Bitmap? {
            val icon: Drawable = getAppIcon(context, packageName) ?: return null
            val bmp: Bitmap
            if (icon is BitmapDrawable) {
                bmp = icon.bitmap
            } else {
                //创建一个相应大小的bitmap
                bmp = Bitmap.createBitmap(
                    icon.intrinsicWidth,
                    icon.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                //创建一个相应大小的bitmap的画板
                val canvas = Canvas(bmp)
                // A Drawable draws into its bounds, which default to an empty rectangle, so the
                // bounds are stretched to the whole canvas before drawing.
                icon.setBounds(0, 0, canvas.width, canvas.height)
                //把它的内容画到bitmap上面
                icon.draw(canvas)
            }
            return bmp
        }

        /**
         * Looks the package up with no extra flags and loads its icon through the same
         * PackageManager. A NameNotFoundException is printed and turned into a null result.
         */
        private fun getAppIcon(context: Context, packageName: String): Drawable? {
            try {
                val packageManager = context.packageManager
                val info = packageManager.getApplicationInfo(packageName, 0)
                val icon = info.loadIcon(packageManager)
                return icon
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Opens the photo picker for up to 200 items, with GIFs on, compression off and no camera.
         * The picked files become the pending copy list. The context is cast to Activity, and the
         * code throws unless it is also a FragmentActivity. The steps run in order: engine,
         * builder, settings, callback, prepare, result fragment, then start.
         */
        fun selectAlbum(context: Context) {
            val activity = context as Activity
            val engine = GlideEngine.instance!!
            // Compares by identity, so the engine is assigned only when a different instance is
            // installed.
            if (SelectConfig.imageEngine !== engine) {
                SelectConfig.imageEngine = engine
            }
            // Drops the previous shared builder and registers a fresh one for this pick.
            AlbumBuilder.clear()
            val builder = AlbumBuilder(activity, 2)
            AlbumBuilder.instance = builder
            // Album picker settings
            SelectConfig.showCamera = false
            SelectConfig.fileProviderAuthority = "com.fentevex.zipmaster.fileprovider"
            SelectConfig.gif = true
            SelectConfig.compress = false
            SelectConfig.compressWidth = 100
            SelectConfig.compressHeight = 100
            SelectConfig.pickCount = 200
            SelectConfig.puzzleMenu = true
            SelectConfig.singleMode = false
            SelectConfig.scan = true
            // The cancel case does nothing. The result case turns each picked path into a FileBean
            // and hands the list to CopyPasteUtil as a copy (isCut false), then posts PASTE. For
            // example, three picked photos give three beans and one PASTE event.
            val callback = object : ScanCallback() {
                override fun onCancel() {}

                override fun onResult(photos: ArrayList<ImageItem>, isOriginal: Boolean) {
                    val copyList: MutableList<FileBean> = ArrayList()
                    for (photo in photos) {
                        val path = photo.path
                        copyList.add(CommonUtil.getFileBean(context, path))
                    }
                    // An empty pick leaves the copy list untouched and posts no event.
                    if (copyList.size != 0) {
                        CopyPasteUtil.copyList = copyList
                        CopyPasteUtil.isCut = false
                        EventBus.getDefault().post(EventType.PASTE)
                    }

                }
            }
            builder.prepare()
            val activityRef = builder.activity
            // Throws unless the builder holds a reference whose target exists and is a
            // FragmentActivity, because the result fragment needs that activity's
            // supportFragmentManager.
            if (activityRef == null || activityRef.get() == null || activityRef.get() !is FragmentActivity) {
                throw RuntimeException("mActivity or mFragmentV maybe null, you can not use this method... ")
            }
            // Result fragment that receives the picker's result, added once per activity
            val fragmentManager = (activityRef.get() as FragmentActivity).supportFragmentManager
            // Looks up a fragment already added under this tag and adds a new one only when none
            // exists, so repeated picks do not stack fragments.
            var fragment = fragmentManager.findFragmentByTag("com.huantansheng.easyphotos") as ResultFragment?
            if (fragment == null) {
                fragment = ResultFragment()
                fragmentManager.beginTransaction()
                    .add(fragment, "com.huantansheng.easyphotos")
                    .commitAllowingStateLoss()
                // Runs the add at once, so the fragment is attached before the picker is started
                // from it; commitAllowingStateLoss lets the add go through even after state has
                // been saved.
                fragmentManager.executePendingTransactions()
            }
            // The callback is set on every call, so even a reused fragment reports to the latest
            // caller.
            fragment.callback = callback
            EasyPhotosActivity.start(fragment, 68)
        }


        /**
         * Deletes each top-level entry of the app cache folder through deleteFile, leaving the
         * folder itself in place, and then clears the stored bookmark JSON. A missing cache folder
         * returns at once and leaves the bookmarks as they are.
         */
        fun clearCache(context: Context) {
            //清除缓存
            val cacheDir = context.cacheDir
            if (!cacheDir.exists()) {
                return
            }
            //文件
            if (cacheDir.isFile) {
                cacheDir.delete()
            } else if (cacheDir.isDirectory) {
                //文件夹
                val list = cacheDir.listFiles()!!
                for (file in list) {
                    val filePath = file.absolutePath
                    val fileBean = CommonUtil.getFileBean(context, filePath)
                    deleteFile(context, fileBean)
                }
            }
            deleteTxtBookMark(context)
        }


        /**
         * Writes an empty string under NEW_BOOK_MARKS_JSON, using PMApplication.appContext rather
         * than the argument.
         */
        private fun deleteTxtBookMark(context: Context?) {
            SharePreferenceUtil.put(PMApplication.appContext, "NEW_BOOK_MARKS_JSON", "")
        }

        /**
         * Cuts the name at its last dot: "a.tar.gz" gives "a.tar", "readme" stays "readme", and
         * ".bashrc" gives "". Unlike getFormatName, it does not trim the name first.
         */
        fun getFileName(fileName: String): String {
            val index = fileName.lastIndexOf(".")
            if (index > -1 && index < fileName.length) {
                return fileName.substring(0, index)
            }
            return fileName
        }

        /**
         * Trims the name, then returns the text after its last dot: "photo.JPG " gives "JPG", "a."
         * gives "", and a name with no dot gives "".
         */
        fun getFormatName(fileName: String): String {
            val name: String = fileName.trim()
            val index = name.lastIndexOf(".")
            if (index > -1 && index < name.length) {
                return name.substring(index + 1, name.length)
            }
            return ""
        }

        /**
         * Builds the counter name as stem(n).ext. For example, "a.txt" with 2 gives "a(2).txt",
         * and "notes" with 1 gives "notes(1)". When isShow is true, a name starting with a dot
         * keeps its whole text before the counter (".bashrc" gives ".bashrc(1)"). When isShow is
         * false, the same name gives "(1).bashrc".
         */
        private fun rename(fileName: String, index: Int, isShow: Boolean): String {
            val formatName = getFormatName(fileName)
            val substring = fileName.substring(0, 1)
            var formatNameMiddle = formatName
            if (substring == "." && isShow) {
                formatNameMiddle = ""
            }
            var nameStart = fileName
            if (!TextUtils.isEmpty(formatNameMiddle)) {
                formatNameMiddle = ".$formatNameMiddle"
                nameStart = getFileName(fileName)
            }
            return "$nameStart($index)$formatNameMiddle"
        }

        // Appends a "(n)" counter until no child of the target folder has the same name
        fun fileNameDetection(
            fromFileName: String,
            toFolderBean: FileBean,
            isShow: Boolean
        ): String {
            // The candidate is always rebuilt from the original name, so counters do not nest.
            // With children a.txt and a(1).txt, the first pass moves from a.txt to a(1).txt, and
            // later matches move it to a(2).txt. A null or empty listing returns the name
            // unchanged.
            var newName = fromFileName
            var newId = 0
            var isNo = false
            // Each pass starts out assuming no clash, and any match resets that flag. The loop
            // therefore ends only after a full pass of a fresh listing finds no equal name.
            while (!isNo) {
                val toFiles = toFolderBean.documentFile?.listFiles()
                if (toFiles != null && toFiles.size > 0) {
                    isNo = true
                    for (i in toFiles.indices) {
                        if (newName == toFiles[i].name) {
                            newId++
                            newName = rename(fromFileName, newId, isShow)
                            isNo = false
                        }
                    }
                } else {
                    isNo = true
                }
            }

            return newName

        }

        /**
         * Returns the path unchanged when nothing exists there. Otherwise it tries "path(1)",
         * "path(2)" and so on, and returns the first absolute path that is free. For example, if
         * /sd/x and /sd/x(1) both exist, the result is /sd/x(2). The counter goes after any
         * extension.
         */
        fun buildFolder(filePath: String): String {
            if (File(filePath).exists()) {
                var i = 0
                var file: File
                do {
                    i++
                    file = File("$filePath($i)")
                } while (file.exists())
                return file.absolutePath
            }
            return filePath
        }


        /**
         * Returns true when the text contains a slash, a backslash, a fullwidth backslash or the
         * ideographic comma. find() means a match anywhere counts, and the pattern is compiled
         * anew on every call.
         */
        fun inputJudge(editText: String): Boolean {
            val pattern: Pattern = Pattern.compile("[/＼、\\\\]")
            Log.d("inputJudge", "pattern: $pattern")
            val matcher: Matcher = pattern.matcher(editText)
            Log.d("inputJudge", "matcher: $matcher")
            return matcher.find()
        }

        /**
         * Puts the string on the primary clip as plain text, labelled with a string resource. Any
         * exception, including a failed cast of the service, returns false instead of being
         * thrown.
         */
        fun copyToClipboard(context: Context, string: String?): Boolean {
            try {
                val clipboard: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText(
                    context.getString(R.string.clipboard_path_copy),
                    string
                )
                clipboard.setPrimaryClip(clip)
                return true
            } catch (e: Exception) {
                return false
            }


        }


        /**
         * Lists the direct children of documentFile as FileBeans, with check marks cleared.
         * Entries whose path cannot be found are dropped, and hidden names are dropped unless
         * show_hide_file is on. Folders also get their visible-child count. The list is then
         * sorted by sort_type, reversed per sort_down. A null folder gives an empty list.
         */
        fun getAllChildFiles(context: Context, documentFile: DocumentFile?): List<FileBean> {
            if (documentFile == null) {
                return ArrayList()
            }
            val fileList: MutableList<FileBean> = ArrayList()
            val documentFiles: Array<out DocumentFile> = documentFile.listFiles()
            val showHideFile = SharePreferenceUtil[context, "show_hide_file", false] as Boolean
            for (dff in documentFiles) {
                var isAdd = true
                val fileBean = FileBean().apply {
                    this.documentFile = dff
                    this.filename = dff.name.toString()
                    this.isCheck = false
                    this.isDirectory = dff.isDirectory
                }
                try {
                    // androidx toFile accepts only file: URIs and throws for others, such as
                    // content URIs, which then fall back to DocumentFileUtils.
                    fileBean.filePath = dff.uri.toFile().absolutePath

                } catch (e: Exception) {
                    val path = DocumentFileUtils.getPathFromUri(context, dff.uri)
                    if (path != null) {
                        fileBean.filePath = path
                    } else {
                        isAdd = false
                    }
                }


                // The child count is computed for every folder, including those later dropped by
                // the filters.
                if (dff.isDirectory) {
                    fileBean.folderNumber = getFileNumber(context, fileBean)
                }

                if (isAdd) {
                    // With hidden files shown, every resolved entry is added. Otherwise only names
                    // not starting with a dot are added.
                    if (!showHideFile && !isHideFile(fileBean.documentFile!!)) {
                        fileList.add(fileBean)
                    } else if (showHideFile) {
                        fileList.add(fileBean)
                    }
                }


            }

            var fileBeanList: MutableList<FileBean> = fileList
            val sortType = SharePreferenceUtil.get(context, "sort_type", 0) as Int
            val isReverse = SharePreferenceUtil.get(context, "sort_down", false) as Boolean
            // 0 is the default sort, 1 time, 2 size, 3 type and 4 name. Any other stored value
            // leaves the list in listing order.
            when (sortType) {
                0 -> {
                    fileBeanList = SortUtil.Companion.defaultSort(fileBeanList, isReverse)
                }
                1 -> {
                    fileBeanList = SortUtil.Companion.timeSort(fileBeanList, isReverse)
                }
                2 -> {
                    fileBeanList = SortUtil.Companion.sizeSort(context, fileBeanList, isReverse)

                }
                3 -> {
                    fileBeanList = SortUtil.Companion.typeSort(fileBeanList, isReverse)
                }

                4 -> {
                    fileBeanList = SortUtil.Companion.nameSort(fileBeanList, isReverse)
                }
            }

            return fileBeanList
        }


        /**
         * Returns the text before the last slash: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", while
         * "/a" and a name with no slash both give "".
         */
        fun getFileParentPath(filePath: String): String {
            val index = filePath.lastIndexOf("/")
            return if (index > -1 && index < filePath.length) {
                filePath.substring(0, index)

            } else {
                ""
            }
        }

        /**
         * A name starting with a dot counts as hidden. The name must be non-null and non-empty.
         */
        private fun isHideFile(documentFile: DocumentFile): Boolean {
            return documentFile.name!!.substring(0, 1) == "."
        }

        /**
         * Uses the same listing and path resolution as getAllChildFiles, but keeps only entries
         * whose getFileType is "img". It applies no hidden-file filter and no sorting. Directories
         * are typed through FileType.FOLDER before the check.
         */
        fun getImageChildFiles(context: Context, documentFile: DocumentFile?): List<FileBean> {
            if (documentFile == null) {
                return ArrayList()
            }
            val fileList: MutableList<FileBean> = ArrayList()
            val documentFiles: Array<out DocumentFile> = documentFile.listFiles()
            for (dff in documentFiles) {
                var isAdd = true
                val fileBean = FileBean().apply {
                    this.documentFile = dff
                    this.filename = dff.name.toString()
                    this.isCheck = false
                    this.isDirectory = dff.isDirectory
                }
                try {
                    fileBean.filePath = dff.uri.toFile().absolutePath

                } catch (e: Exception) {
                    val path = DocumentFileUtils.getPathFromUri(context, dff.uri)
                    if (path != null) {
                        fileBean.filePath = path
                    } else {
                        isAdd = false
                    }
                }

                if (dff.isDirectory) {
                    fileBean.folderNumber = getFileNumber(context, fileBean)
                }


                if (isAdd && "img" == getFileType(fileBean)) {
                    fileList.add(fileBean)
                }


            }
            return fileList
        }

        /**
         * Counts a folder's children and, unless show_hide_file is on, subtracts those with dot
         * names. For example, five children including two dotfiles give 3. A non-folder or a bean
         * with no DocumentFile gives 0. A listing failure gives 0, while a failure in the hidden
         * check keeps the raw count.
         */
        fun getFileNumber(context: Context, fileBean: FileBean): Int {
            val documentFile = fileBean.documentFile
            var num = 0

            if (fileBean.isDirectory && documentFile != null) {
                try {
                    val files: Array<DocumentFile> = documentFile.listFiles()
                    num = files.size

                    try {
                        val isHideShow =
                            SharePreferenceUtil[context, "show_hide_file", false] as Boolean
                        if (!isHideShow && num != 0) {
                            for (i in 0 until num) {
                                if (isHideFile(files[i])) {
                                    num--
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                } catch (e: Exception) {
                    num = 0
                }
            }

            return num
        }

        /**
         * Raw child count with no hidden-file filtering; anything that is not a directory, or a
         * listing that throws, gives 0.
         */
        fun getFileNumber(context: Context, documentFile: DocumentFile): Int {
            var num = 0
            if (documentFile.isDirectory) {
                try {
                    val files: Array<out DocumentFile> = documentFile.listFiles()
                    num = files.size
                } catch (e: Exception) {
                    num = 0
                }
            }
            return num
        }


        /**
         * Folders always give FOLDER's type name. Files are typed by their extension, lowercased
         * in the default locale and looked up through FileType.find, and a name without an
         * extension gives UNKNOWN.
         */
        fun getFileType(fileBean: FileBean): String {
            if (fileBean.isDirectory) {
                return FileType.FOLDER.typeName
            } else {
                val formatName = getFormatName(fileBean.filename).lowercase(Locale.getDefault())

                return if (TextUtils.isEmpty(formatName)) {
                    FileType.UNKNOWN.typeName
                } else {
                    FileType.find(formatName).typeName
                }
            }
        }

        /**
         * Follows the same folder-then-extension dispatch as getFileType, but returns the type's
         * icon resource id.
         */
        fun getFileIcon(fileBean: FileBean): Int {
            if (fileBean.isDirectory) {
                return FileType.FOLDER.iconRes
            } else {
                val formatName = getFormatName(fileBean.filename).lowercase(Locale.getDefault())

                return if (TextUtils.isEmpty(formatName)) {
                    FileType.UNKNOWN.iconRes
                } else {
                    FileType.find(formatName).iconRes
                }
            }
        }

        /**
         * Uses 1024-based steps. B and KB are whole numbers, while MB and GB keep one decimal,
         * rounded half-even. For example, 512 gives "512B", 1536 gives "2KB" and 2621440 gives
         * "2.5MB". Negative sizes fall into the byte branch. DecimalFormat follows the default
         * locale, so the decimal mark may be a comma.
         */
        fun getFileSize(fileSize: Long): String {

            val df = DecimalFormat("#0")
            val df2 = DecimalFormat("#0.0")

            var sizeString: String
            if (fileSize < 1024) {
                sizeString = df.format(fileSize.toDouble() / 1).toString() + "B"
            } else if (fileSize < 1048576) {
                sizeString = df.format(fileSize.toDouble() / 1024).toString() + "KB"
            } else if (fileSize < 1073741824) {
                sizeString = df2.format(fileSize.toDouble() / 1048576).toString() + "MB"
            } else {
                sizeString = df2.format(fileSize.toDouble() / 1073741824).toString() + "GB"
            }
            return sizeString
        }

        /**
         * Resets the shared size, then takes a file's length or adds up a folder's contents
         * recursively. For example, a folder holding a 10-byte file and a subfolder with a 5-byte
         * file gives 15.
         */
        fun getSize(documentFile: DocumentFile): Long {
            size = 0L
            if (documentFile.isFile) {
                size = documentFile.length()
            } else {
                getFolderSize(documentFile)
            }
            return size
        }

        /**
         * Returns nothing. Each file child's length is added into size, and every non-file child
         * is walked recursively.
         */
        private fun getFolderSize(documentFile: DocumentFile) {
            val listFiles = documentFile.listFiles()
            for (child in listFiles) {
                if (child.isFile) {
                    size += child.length()
                } else {
                    getFolderSize(child)
                }
            }
        }

        /**
         * Shared accumulator, which holds a meaningful total only right after getSize returns.
         */
        private var size = 0L


        /**
         * Inside Android/data but outside the app's own folder, the folder is created through
         * DocumentFileUtils with the joined path. Elsewhere a File-backed DocumentFile creates it.
         * Returns true only when a result came back, and any exception gives false.
         */
        fun createFolder(context: Context, filePath: String, fileName: String): Boolean {
            var isSuccess = false
            try {
                if (filePath.startsWith(Constants.androidDataPath) && !filePath.startsWith(Constants.MY_FOLDER.absolutePath)) {
                    val newUri = DocumentFileUtils.createDirectory(context, "$filePath/$fileName")
                    if (newUri != null) {
                        isSuccess = true
                    }


                } else {
                    val newUri = DocumentFile.fromFile(File(filePath))
                        .createDirectory(fileName)
                    if (newUri != null) {
                        isSuccess = true
                    }

                }

            } catch (e: Exception) {
                isSuccess = false
            }

            return isSuccess


        }

        /**
         * Routes like createFolder. In the File branch the extension is stripped and the MIME type
         * of the full name is passed, so the File-backed DocumentFile adds back an extension
         * derived from that type. For example, "a.txt" becomes "a" plus text/plain.
         */
        fun createFile(context: Context, filePath: String, fileName: String): Boolean {
            var isSuccess = false
            try {
                if (filePath.startsWith(Constants.androidDataPath) && !filePath.startsWith(
                        Constants.MY_FOLDER.absolutePath
                    )
                ) {
                    val newUri = DocumentFileUtils.createFile(context, "$filePath/$fileName")
                    if (newUri != null) {
                        isSuccess = true
                    }


                } else {
                    val newName = getFileName(fileName)
                    val type = MapTable.getMIMEType("$filePath/$fileName")
                    val newUri = DocumentFile.fromFile(File(filePath))
                        .createFile(type, newName)
                    if (newUri != null) {
                        isSuccess = true
                    }

                }

            } catch (e: Exception) {
                isSuccess = false
            }
            return isSuccess
        }


        /**
         * Records an analytics event with the file's type, then acts by type. Types other than
         * img, zip, txt, video, mp3 and apk do nothing.
         */
        fun openFile(context: Context, fileBean: FileBean) {
            val typeName = getFileType(fileBean)
            MobclickAgent.onEvent(context, "open_File", typeName)
            when (typeName) {
                "img" -> {
                    val fileParentPath =
                        getFileParentPath(fileBean.filePath)
                    val intent = Intent(
                        context,
                        ImagePreviewActivity::class.java
                    )
                    // Passes the folder to page through, and the tapped image to open at.
                    intent.putExtra("ImagePath", fileParentPath)
                    intent.putExtra("ImageFile", fileBean.filePath)
                    context.startActivity(intent)

                }
                "zip" -> {
                    // Returns early when PermissionManager reports the zip is not accessible.
                    if (!PermissionManager.isPermission(context, fileBean)) {
                        return
                    }
                    // Zips under Android/data, outside the app's folder, need all-files
                    // permission. Without it, a dialog is shown whose confirm action asks
                    // PermissionManager to check permission; with it, DataZipUtil extracts the
                    // zip.
                    if (fileBean.filePath
                            .startsWith(Constants.androidDataPath) && !fileBean.filePath
                            .startsWith(Constants.MY_FOLDER.absolutePath)
                    ) {

                        if (!DocumentFileUtils.isAllFilePermission()) {
                            val zipJurisdictionMessage =
                                context.getString(R.string.Jurisdiction_massage1)
                            DialogUtil.showJurisdictionDialog(
                                context, zipJurisdictionMessage
                            ) { _, _ -> PermissionManager.checkPermission(context, 2); }
                        } else {
                            DataZipUtil.unZipFile(context, fileBean)
                        }


                    } else {
                        // Other zips are extracted with an empty target while UnZip_FilePath_is is
                        // true, which is its default. Otherwise the stored UnZip_FilePath is used.
                        // Both branches need the context to be an Activity.
                        val isUseAppInDirectory =
                            SharePreferenceUtil[context, "UnZip_FilePath_is", true] as Boolean
                        if (isUseAppInDirectory) {

                            ZipUtil.unZipFiles(context as Activity, fileBean.filePath, "")
                        } else {
                            val unZipPath =
                                SharePreferenceUtil[context, "UnZip_FilePath", ""] as String
                            DocumentFileUtils.getDocumentFile(context, unZipPath, false)
                            ZipUtil.unZipFiles(context as Activity, fileBean.filePath, unZipPath)
                        }

                    }
                }
                "txt" -> MapTable.openTextFileHtml(context, fileBean)
                "video" -> MapTable.openMp4File(context, fileBean)
                "mp3" -> MapTable.openMp3File(context, fileBean)
                "apk" -> MapTable.openApkFile(context, fileBean)
            }
        }

        /**
         * Decodes the entry through the content resolver, which also works for URIs that have no
         * file path. A null entry or any exception gives null.
         */
        private fun getImage(context: Context, documentFile: DocumentFile?): Bitmap? {
            documentFile?.let { documentFile1 ->
                try {
                    val inputStream = context.contentResolver.openInputStream(documentFile1.uri)
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream?.close()
                    return bitmap
                } catch (e: Exception) {

                }
            }
            return null
        }


        /**
         * Maps the stored setting, which defaults to 1, to where text is cut: 0 is START, 1
         * MIDDLE, 2 END, and any other value MIDDLE. The context must not be null.
         */
        fun setTruncationMode(context: Context?): TextUtils.TruncateAt {
            return when (SharePreferenceUtil[
                context!!,
                "Truncation_Mode_Setting",
                1
            ] as Int
            ) {
                0 -> TextUtils.TruncateAt.START
                1 -> TextUtils.TruncateAt.MIDDLE
                2 -> TextUtils.TruncateAt.END
                else -> TextUtils.TruncateAt.MIDDLE
            }
        }

        /**
         * Deletes by path through DocumentFileUtils, passing true as the third argument only for
         * non-directories. If that throws, success is reported only when the bean has a
         * DocumentFile that no longer exists.
         */
        fun deleteFile(context: Context, fileBean: FileBean): Boolean {
            try {
                return DocumentFileUtils.deleteFile(
                    context, fileBean.filePath,
                    !fileBean.isDirectory
                )
            } catch (e: Exception) {
                val documentFile = fileBean.documentFile
                return documentFile != null && !documentFile.exists()
            }


        }

        /**
         * Acts only on img and video types. decodeFile returns null when it cannot decode, and
         * assigning that null to the non-null Bitmap throws. That sends both failed decodes and
         * exceptions to the DocumentFile stream fallback, and an error toast is shown when the
         * fallback also finds nothing.
         */
        fun saveBitmap(context: Context, fileBean: FileBean) {
            if (getFileType(fileBean) == "img" || getFileType(fileBean) == "video") {
                try {
                    val bitmap: Bitmap = BitmapFactory.decodeFile(fileBean.filePath)
                    BitmapUtil.INSTANCE.saveAlbum(bitmap, context)
                    BToast.showToast(context, R.string.save_album_success, BToast.LENGTH_SHORT)
                } catch (e: Exception) {
                    val bitmap = getImage(context, fileBean.documentFile)
                    if (bitmap != null) {
                        BitmapUtil.INSTANCE.saveAlbum(bitmap, context)
                        BToast.showToast(context, R.string.save_album_success, BToast.LENGTH_SHORT)
                    } else {
                        BToast.showToast(context, R.string.save_album_error, BToast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

}
