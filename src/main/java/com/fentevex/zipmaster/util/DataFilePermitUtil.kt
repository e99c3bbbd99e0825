package com.fentevex.zipmaster.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

/**
 * The storage access grant for the shared Android/data folder, which plain file calls cannot read
 * on newer Android versions. The user grants it once in the system folder picker; the caller's
 * onActivityResult then keeps the grant with takePersistableUriPermission.
 */
object DataFilePermitUtil {
    /** The documents provider of the device's shared storage. */
    const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
    /** The document id of Android/data on the primary storage. */
    const val ANDROID_DATA_DOCUMENT_ID = "primary:Android/data"

    /** The tree URI the picker returns when the user grants Android/data. */
    val androidDataTreeUri: Uri
        get() = DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, ANDROID_DATA_DOCUMENT_ID)

    /** True when a kept read and write grant covers Android/data. */
    fun isGrant(context: Context): Boolean {
        val treeUri = androidDataTreeUri
        for (permission in context.contentResolver.persistedUriPermissions) {
            if (permission.uri == treeUri && permission.isReadPermission && permission.isWritePermission) {
                return true
            }
        }
        return false
    }

    /** Opens the system folder picker on Android/data; the result comes back under requestCode. */
    fun startForRoot(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        intent.putExtra(
            DocumentsContract.EXTRA_INITIAL_URI,
            DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, ANDROID_DATA_DOCUMENT_ID)
        )
        activity.startActivityForResult(intent, requestCode)
    }
}
