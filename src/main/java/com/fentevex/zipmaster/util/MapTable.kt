/*
 * Turns a file into something another app can open. getMIMEType reads the type from the name's
 * extension, typeOr swaps the wildcard for a fallback of the right kind, getUri picks a URI other
 * apps may read, and openFile puts both into a view intent. The open methods differ only in the
 * type they pass, none keeps state, and a missing viewer is logged instead of thrown.
 */
package com.fentevex.zipmaster.util

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.fentevex.zipmaster.bean.FileBean
import java.io.File
import java.util.Locale

/**
 * MIME types by file extension, content URIs that other apps may read, and the ACTION_VIEW
 * intents that open a file in another app.
 */
object MapTable {
    /** The FileProvider declared in the manifest. */
    private const val AUTHORITY = "com.fentevex.zipmaster.fileprovider"

    /**
     * Keys are lower-case extensions without the dot; lookups lowercase the extension first, so a
     * key written in upper case would never match.
     */
    private val MIME_MAP = mapOf(
        "3gp" to "video/3gpp",
        "7z" to "application/x-7z-compressed",
        "aac" to "audio/aac",
        "amr" to "audio/amr",
        "apk" to "application/vnd.android.package-archive",
        "avi" to "video/x-msvideo",
        "bmp" to "image/bmp",
        "c" to "text/plain",
        "conf" to "text/plain",
        "cpp" to "text/plain",
        "csv" to "text/csv",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "flac" to "audio/flac",
        "flv" to "video/x-flv",
        "gif" to "image/gif",
        "gz" to "application/gzip",
        "h" to "text/plain",
        "heic" to "image/heic",
        "htm" to "text/html",
        "html" to "text/html",
        "ini" to "text/plain",
        "jar" to "application/java-archive",
        "java" to "text/plain",
        "jpeg" to "image/jpeg",
        "jpg" to "image/jpeg",
        "js" to "text/javascript",
        "json" to "application/json",
        "log" to "text/plain",
        "m4a" to "audio/mp4",
        "m4v" to "video/mp4",
        "md" to "text/markdown",
        "mid" to "audio/midi",
        "mkv" to "video/x-matroska",
        "mov" to "video/quicktime",
        "mp3" to "audio/mpeg",
        "mp4" to "video/mp4",
        "mpeg" to "video/mpeg",
        "mpg" to "video/mpeg",
        "ogg" to "audio/ogg",
        "opus" to "audio/opus",
        "pdf" to "application/pdf",
        "png" to "image/png",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "prop" to "text/plain",
        "rar" to "application/vnd.rar",
        "rmvb" to "application/vnd.rn-realmedia-vbr",
        "rtf" to "application/rtf",
        "sh" to "text/plain",
        "tar" to "application/x-tar",
        "ts" to "video/mp2t",
        "txt" to "text/plain",
        "wav" to "audio/x-wav",
        "webm" to "video/webm",
        "webp" to "image/webp",
        "wma" to "audio/x-ms-wma",
        "wmv" to "video/x-ms-wmv",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "xml" to "text/xml",
        "zip" to "application/zip"
    )

    /** The MIME type for the path's extension; the any-type wildcard when it is unknown or absent. */
    fun getMIMEType(path: String): String {
        // Only the last path segment is searched, so a dot in a folder name is ignored: for
        // "/sdcard/a.b/README" the name has no dot and the result is the wildcard.
        val name = File(path).name
        val dot = name.lastIndexOf('.')
        // A name ending in a dot, such as "notes.", has no extension to look up; a leading dot, as
        // in ".gitignore", still counts, and then falls to the wildcard because the table lacks
        // it.
        if (dot < 0 || dot == name.length - 1) {
            return "*/*"
        }
        // Example: "Report.PDF" gives dot 6 and "PDF", lowercased with the root locale so the
        // result does not depend on the device language, which maps to application/pdf.
        return MIME_MAP[name.substring(dot + 1).lowercase(Locale.ROOT)] ?: "*/*"
    }

    /**
     * A URI another app may read: the document's own content URI when it has one (folders under
     * Android/data), otherwise a FileProvider URI for the path.
     */
    fun getUri(context: Context, fileBean: FileBean): Uri {
        val documentUri = fileBean.documentFile?.uri
        // Only a content-scheme document URI is returned as it is; a DocumentFile backed by a file
        // URI falls through to the FileProvider path.
        if (documentUri != null && ContentResolver.SCHEME_CONTENT == documentUri.scheme) {
            return documentUri
        }
        return FileProvider.getUriForFile(context, AUTHORITY, File(fileBean.filePath))
    }

    fun openTextFileHtml(context: Context, fileBean: FileBean) {
        // An extension the table lacks, such as "notes.cfg", still opens as plain text, while
        // known ones keep their table type, so .html goes as text/html.
        openFile(context, fileBean, typeOr(fileBean, "text/plain"))
    }

    fun openMp4File(context: Context, fileBean: FileBean) {
        openFile(context, fileBean, typeOr(fileBean, "video/*"))
    }

    fun openMp3File(context: Context, fileBean: FileBean) {
        openFile(context, fileBean, typeOr(fileBean, "audio/*"))
    }

    fun openApkFile(context: Context, fileBean: FileBean) {
        openFile(context, fileBean, "application/vnd.android.package-archive")
    }

    /** The table's type for the file, or fallback when the table does not know the extension. */
    private fun typeOr(fileBean: FileBean, fallback: String): String {
        val type = getMIMEType(fileBean.filePath)
        // getMIMEType gives the wildcard only for an unknown or missing extension, so only that
        // case takes the fallback.
        return if (type == "*/*") fallback else type
    }

    private fun openFile(context: Context, fileBean: FileBean, type: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(getUri(context, fileBean), type)
        // The read grant lets the receiving app open the content URI from getUri; the new-task
        // flag lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("MapTable", "no app opens $type", e)
        }
    }
}
