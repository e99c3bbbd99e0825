package app.listener

import android.content.DialogInterface

/**
 * Cancel buttons of the archive-settings dialogs; each one only closes its dialog and leaves the
 * stored setting as it was.
 */
object CancelDialogClickListener {
    @JvmField
    val recoveryCancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    @JvmField
    val batchZipCancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    @JvmField
    val typeCancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    @JvmField
    val sizeCancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    @JvmField
    val sevenZipCancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
}
