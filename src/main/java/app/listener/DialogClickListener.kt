/*
 * Handles clicks from the unzip-settings dialogs, choosing a branch by the type fixed at
 * construction and then by the clicked index. Types 0 to 3 treat owner as an UnZipSetActivity and
 * write its preferences through SharePreferenceUtil. Types 1 to 3 then call loadSettings so the
 * screen re-reads what was stored, while type 0 sets the path label itself. Any other type passes
 * the click on to DialogUtil.onDialogClick, so owner must then be a
 * DialogInterface.OnClickListener.
 */
package app.listener

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.UnZipSetActivity
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.SharePreferenceUtil

class DialogClickListener(private val owner: Any, private val type : Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, index: Int) {
        when (type) {
            0 -> {
                // In this branch the index picks the unzip destination mode: 0 is the default, 1
                // is the BookmarkUtil path, 2 is a folder chosen by the user.
                val activity = owner as UnZipSetActivity
                when (index) {
                    0 -> {
                        SharePreferenceUtil.put(activity, "UnZip_FilePath_is", true)
                        activity.binding.filePathZipTv.setText(R.string.unzip_filepath_text)
                    }
                    1 -> {
                        SharePreferenceUtil.put(activity, "UnZip_FilePath_is", false)
                        // The path is stored as well as shown, so a later choice of index 2 finds
                        // it as the saved value.
                        SharePreferenceUtil.put(activity, "UnZip_FilePath", BookmarkUtil.getMyFilePath(activity))
                        activity.binding.filePathZipTv.setText(BookmarkUtil.getMyFilePath(activity))
                    }
                    2 -> {
                        SharePreferenceUtil.put(activity, "UnZip_FilePath_is", false)
                        val setFilepath = SharePreferenceUtil.get(activity, "UnZip_FilePath", "")
                        // An empty saved path, as on first use, shows the unzip_text1 placeholder
                        // instead of a blank label.
                        if (TextUtils.isEmpty((setFilepath as String))) {
                            activity.binding.filePathZipTv.setText(R.string.unzip_text1)
                        } else {
                            activity.binding.filePathZipTv.setText(setFilepath)
                        }
                        // The flag and label are already updated, so a failed picker launch, such
                        // as no app handling the intent, is only logged.
                        try {
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                            activity.startActivityForResult(intent, activity.filePickRequestCode)
                        } catch (e: Exception) {
                            Log.d("UnZipSetting", "Error= " + e.message)
                        }
                    }
                }
            }
            1 -> {
                val activity = owner as UnZipSetActivity
                // The index must fall within compressTypes, otherwise the array lookup throws.
                SharePreferenceUtil.put(activity, "compress_type", activity.compressTypes[index])
                // The dialog is dismissed before the reload, and a null di here throws.
                di!!.dismiss()
                activity.loadSettings()
            }
            2 -> {
                val activity = owner as UnZipSetActivity
                // Reset branch: the clicked index is ignored and every listed key is removed, so
                // loadSettings falls back to its defaults.
                SharePreferenceUtil.remove(activity, "compress_auto_detect")
                SharePreferenceUtil.remove(activity, "compress_type")
                SharePreferenceUtil.remove(activity, "compress_ratio")
                SharePreferenceUtil.remove(activity, "compress_7z_size")
                SharePreferenceUtil.remove(activity, "Compress_Division")
                SharePreferenceUtil.remove(activity, "UnZip_FilePath_is")
                SharePreferenceUtil.remove(activity, "UnZip_FilePath")
                SharePreferenceUtil.remove(activity, "batch_zip_setting")
                activity.loadSettings()
            }
            3 -> {
                val activity = owner as UnZipSetActivity
                // Index 0 stores true and any other index stores false.
                SharePreferenceUtil.put(activity, "batch_zip_setting", index == 0)
                di!!.dismiss()
                activity.loadSettings()
            }
            else -> {
                DialogUtil.onDialogClick(owner as DialogInterface.OnClickListener, di, index)
            }
        }
    }
}
