package com.fentevex.zipmaster.util

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import app.listener.FileListRunnable
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.application.PMApplication
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.widgets.ProgressBarDialog
import org.greenrobot.eventbus.EventBus
import storage.Constants
import storage.EventType
import storage.StoragePaths
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * The file layer over DocumentFile. Paths under the shared Android/data folder (except this app's
 * own folder there) are reached through the storage access grant that DataFilePermitUtil asks
 * for; every other path is a plain file. Also holds the paste of the files kept in CopyPasteUtil,
 * which copies or moves them on a worker thread behind a ProgressBarDialog.
 */
class DocumentFileUtils {

    companion object {
        private const val TAG = "DocumentFileUtils"
        private const val MB = 1024L * 1024L
        private const val BUFFER_SIZE = 64 * 1024
        /** Keeps the display name as given when a document is created through the provider. */
        private const val OCTET_STREAM = "application/octet-stream"

        /**
         * Bytes written so far by the running paste. The worker adds to it, the progress steps on
         * the main thread read it.
         */
        @Volatile
        private var pastedBytes = 0L

        interface OnCopyProgressListener {
            /** Called after each write with the number of bytes just written. */
            fun progress(value: Int)
        }

        /** True for paths that need the Android/data grant. */
        private fun isDataPath(path: String): Boolean {
            return path.startsWith(Constants.ANDROIDDATA_PATH, true) &&
                    !path.startsWith(Constants.MY_FOLDER.absolutePath)
        }

        /**
         * The document at path. Missing folders on the way, and the last part itself, are created:
         * the last part as a file when isFile is set, otherwise as a folder. Null when the path
         * cannot be reached or created.
         */
        fun getDocumentFile(context: Context, path: String, isFile: Boolean): DocumentFile? {
            return resolve(context, path, isFile, true)
        }

        private fun resolve(context: Context, path: String, isFile: Boolean, create: Boolean): DocumentFile? {
            try {
                if (!isDataPath(path)) {
                    val file = File(path)
                    if (create && !file.exists()) {
                        if (isFile) {
                            file.parentFile?.mkdirs()
                            file.createNewFile()
                        } else {
                            file.mkdirs()
                        }
                        if (!file.exists()) {
                            return null
                        }
                    }
                    return DocumentFile.fromFile(file)
                }
                var document = DocumentFile.fromTreeUri(context, DataFilePermitUtil.androidDataTreeUri)
                    ?: return null
                val names = path.substring(Constants.ANDROIDDATA_PATH.length)
                    .split('/').filter { it.isNotEmpty() }
                for ((i, name) in names.withIndex()) {
                    val childIsFile = isFile && i == names.lastIndex
                    document = findChild(document, name)
                        ?: (if (create) createChild(document, name, childIsFile) else null)
                        ?: return null
                }
                return document
            } catch (e: Exception) {
                Log.w(TAG, "cannot reach $path", e)
                return null
            }
        }

        private fun findChild(parent: DocumentFile, name: String): DocumentFile? {
            if (ContentResolver.SCHEME_FILE == parent.uri.scheme) {
                val file = File(parent.uri.path!!, name)
                return if (file.exists()) DocumentFile.fromFile(file) else null
            }
            return parent.findFile(name)
        }

        /** Creates the child with exactly the given name; null when that fails. */
        private fun createChild(parent: DocumentFile, name: String, isFile: Boolean): DocumentFile? {
            if (ContentResolver.SCHEME_FILE == parent.uri.scheme) {
                val file = File(parent.uri.path!!, name)
                val made = if (isFile) file.createNewFile() else file.mkdir()
                return if (made) DocumentFile.fromFile(file) else null
            }
            return if (isFile) parent.createFile(OCTET_STREAM, name) else parent.createDirectory(name)
        }

        /** The file path a shared-storage document or tree URI stands for, or null. */
        fun getPathFromUri(context: Context, uri: Uri): String? {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return uri.path
            }
            if (DataFilePermitUtil.EXTERNAL_STORAGE_AUTHORITY != uri.authority) {
                return null
            }
            // A tree URI is tree/<id>; a document inside a tree adds document/<id>.
            val documentId = try {
                if (uri.pathSegments.contains("document")) {
                    DocumentsContract.getDocumentId(uri)
                } else {
                    DocumentsContract.getTreeDocumentId(uri)
                }
            } catch (e: IllegalArgumentException) {
                return null
            }
            // A document id is "<volume>:<path inside the volume>", such as "primary:Download/a.zip".
            val colon = documentId.indexOf(':')
            if (colon < 0) {
                return null
            }
            val volume = documentId.substring(0, colon)
            val relative = documentId.substring(colon + 1)
            val root = if ("primary".equals(volume, true)) StoragePaths.externalRootPath else "/storage/$volume"
            return if (relative.isEmpty()) root else "$root/$relative"
        }

        /** Creates the folder at fullPath in its existing parent; null when that fails. */
        fun createDirectory(context: Context, fullPath: String): DocumentFile? {
            val parent = resolve(context, FileUtil.getFileParentPath(fullPath), false, false) ?: return null
            return createChild(parent, File(fullPath).name, false)
        }

        /** Creates the empty file at fullPath in its existing parent; null when that fails. */
        fun createFile(context: Context, fullPath: String): DocumentFile? {
            val parent = resolve(context, FileUtil.getFileParentPath(fullPath), false, false) ?: return null
            return createChild(parent, File(fullPath).name, true)
        }

        /** Deletes the file, or the folder with everything in it. */
        fun deleteFile(context: Context, path: String, isFile: Boolean): Boolean {
            val document = resolve(context, path, isFile, false) ?: return false
            return document.delete()
        }

        /**
         * True when the app may manage all files: "All files access" from Android 11 on, the
         * storage permission before it.
         */
        fun isAllFilePermission(): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(
                    PMApplication.appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        private fun openInput(context: Context, document: DocumentFile): InputStream {
            if (ContentResolver.SCHEME_FILE == document.uri.scheme) {
                return FileInputStream(document.uri.path!!)
            }
            return context.contentResolver.openInputStream(document.uri)
                ?: throw FileNotFoundException(document.uri.toString())
        }

        private fun openOutput(context: Context, document: DocumentFile): OutputStream {
            if (ContentResolver.SCHEME_FILE == document.uri.scheme) {
                return FileOutputStream(document.uri.path!!)
            }
            return context.contentResolver.openOutputStream(document.uri)
                ?: throw FileNotFoundException(document.uri.toString())
        }

        /**
         * Writes the content of the file from into the existing file to, then deletes from when
         * delete is set. False when any step fails.
         */
        fun copyFile(
            context: Context, from: DocumentFile, to: DocumentFile, delete: Boolean,
            listener: OnCopyProgressListener
        ): Boolean {
            return try {
                openInput(context, from).use { input ->
                    openOutput(context, to).use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                            listener.progress(read)
                        }
                    }
                }
                if (delete) {
                    from.delete()
                }
                true
            } catch (e: Exception) {
                Log.w(TAG, "cannot copy ${from.uri} to ${to.uri}", e)
                false
            }
        }

        /**
         * Copies everything inside the folder from into the existing folder to. level is the depth
         * below the folder first asked for (0 for it); with delete set, that top call deletes the
         * source tree once all of it has been copied.
         */
        fun copyFolder(
            context: Context, level: Int, from: DocumentFile, to: DocumentFile, delete: Boolean,
            listener: OnCopyProgressListener
        ): Boolean {
            var ok = true
            for (child in from.listFiles()) {
                val name = child.name ?: continue
                val isFile = !child.isDirectory
                val target = findChild(to, name) ?: createChild(to, name, isFile)
                ok = when {
                    target == null -> false
                    isFile -> copyFile(context, child, target, false, listener) && ok
                    else -> copyFolder(context, level + 1, child, target, delete, listener) && ok
                }
            }
            if (delete && level == 0 && ok) {
                ok = from.delete()
            }
            return ok
        }

        /**
         * Pastes CopyPasteUtil.copyList into the folder fileBean: moves the files when
         * CopyPasteUtil.isCut is set, copies them otherwise. The work runs on a worker thread
         * (FileTaskRunnable, then copyAndCutFile) while a ProgressBarDialog shows the megabytes
         * done.
         */
        fun copyAndCut(context: Context, fileBean: FileBean) {
            val cutFileList: List<FileBean> = ArrayList(CopyPasteUtil.copyList)
            if (cutFileList.isEmpty()) {
                return
            }
            val title = context.getString(if (CopyPasteUtil.isCut) R.string.cut else R.string.copy)
            val pb = ProgressBarDialog(context, title)
            pb.setCancelable(false)
            pb.show()
            Thread(FileTaskRunnable(fileBean, context, cutFileList, pb)).start()
        }

        /**
         * The worker side of copyAndCut: pastes each entry of cutFileList into fileBean and posts
         * the progress (CopyAndCutRunnable), a failed entry (CopyAndCutRunnable with operation 1)
         * and the end (FileListRunnable, then runTaskWithProgress) to the main thread.
         */
        fun copyAndCutFile(
            fileBean: FileBean, context: Context, cutFileList: List<FileBean>,
            pb: ProgressBarDialog
        ) {
            val handler = Handler(Looper.getMainLooper())
            val isCut = CopyPasteUtil.isCut
            val sizes = cutFileList.map { bean -> bean.documentFile?.let { FileUtil.getSize(it) } ?: 0L }
            val maxMb = ((sizes.sum() + MB - 1) / MB).toInt().coerceAtLeast(1)
            handler.post { pb.setMax(maxMb) }
            pastedBytes = 0L
            for ((index, bean) in cutFileList.withIndex()) {
                var shownMb = (pastedBytes / MB).toInt()
                val listener = object : OnCopyProgressListener {
                    override fun progress(value: Int) {
                        pastedBytes += value
                        val mb = (pastedBytes / MB).toInt()
                        if (mb != shownMb) {
                            shownMb = mb
                            handler.post(CopyAndCutRunnable(cutFileList, index, pb, 0))
                        }
                    }
                }
                if (!pasteOne(context, bean, fileBean, isCut, sizes[index], listener)) {
                    handler.post(CopyAndCutRunnable(cutFileList, index, pb, 1))
                }
            }
            if (isCut) {
                // The moved files are gone from their old place, so there is nothing left to paste.
                CopyPasteUtil.copyList = ArrayList()
            }
            handler.post(FileListRunnable(pb, context, 1))
        }

        private fun pasteOne(
            context: Context, bean: FileBean, target: FileBean, isCut: Boolean, size: Long,
            listener: OnCopyProgressListener
        ): Boolean {
            val targetPath = target.filePath
            // A folder cannot go into itself or into a folder inside it.
            if (bean.isDirectory && (targetPath == bean.filePath || targetPath.startsWith(bean.filePath + "/"))) {
                return false
            }
            // Moving into the folder it already is in leaves it where it is.
            if (isCut && FileUtil.getFileParentPath(bean.filePath) == targetPath) {
                return true
            }
            val from = bean.documentFile ?: resolve(context, bean.filePath, !bean.isDirectory, false)
            if (from == null || !from.exists()) {
                return false
            }
            val name = FileUtil.fileNameDetection(bean.filename, target, false)
            val toPath = "$targetPath/$name"
            // Between two plain folders a move is a rename, with nothing to copy.
            if (isCut && !isDataPath(bean.filePath) && !isDataPath(toPath) &&
                File(bean.filePath).renameTo(File(toPath))
            ) {
                var left = size
                while (left > 0) {
                    val step = minOf(left, Int.MAX_VALUE.toLong()).toInt()
                    listener.progress(step)
                    left -= step
                }
                return true
            }
            val to = getDocumentFile(context, toPath, !bean.isDirectory) ?: return false
            return if (bean.isDirectory) {
                copyFolder(context, 0, from, to, isCut, listener)
            } else {
                copyFile(context, from, to, isCut, listener)
            }
        }

        /** Main thread, during a paste: shows the megabytes written so far. */
        fun updateProgress(cutFileList: List<FileBean>, index: Int, pb: ProgressBarDialog) {
            pb.setProgress((pastedBytes / MB).toInt())
        }

        /** Main thread: tells that the entry at index could not be pasted. */
        fun showPasteError(cutFileList: List<FileBean>, index: Int, pb: ProgressBarDialog) {
            val context = pb.context
            BToast.showToast(
                context,
                cutFileList[index].filename + ": " + context.getString(R.string.create_file_err),
                BToast.LENGTH_SHORT
            )
        }

        /** Main thread, after a paste: closes the progress dialog and refreshes the lists. */
        fun runTaskWithProgress(pb: ProgressBarDialog, context: Context) {
            if (pb.isShowing) {
                pb.dismiss()
            }
            runTask(context)
        }

        /** Reloads the screens that show files, the file browser and the recycle bin. */
        fun runTask(context: Context) {
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
            EventBus.getDefault().post(EventType.RECOVERY_REFRESH)
        }
    }
}
