package app.listener

import android.content.DialogInterface
import android.widget.EditText
import com.fentevex.zipmaster.activity.UnZipSetActivity
import com.fentevex.zipmaster.util.SharePreferenceUtil

/**
 * Built with the size input, it stores the split-volume size in MB when OK is pressed; built with
 * the choices, it stores the chosen split-volume format. Either way the summaries are reloaded.
 */
class ChoiceDialogClickListener private constructor(
    private val input: EditText?,
    private val activity: UnZipSetActivity,
    private val choices: Array<String>?
) : DialogInterface.OnClickListener {

    constructor(input: EditText, activity: UnZipSetActivity) : this(input, activity, null)

    constructor(activity: UnZipSetActivity, choices: Array<String>) : this(null, activity, choices)

    override fun onClick(di: DialogInterface?, index: Int) {
        if (input != null) {
            // An empty entry keeps the stored size.
            val size = input.text.toString().toIntOrNull()
            if (size != null) {
                SharePreferenceUtil.put(activity, "compress_7z_size", size)
            }
        } else if (choices != null) {
            SharePreferenceUtil.put(activity, "Compress_Division", choices[index])
            di?.dismiss()
        }
        activity.loadSettings()
    }
}
