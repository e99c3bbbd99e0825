package app.listener

import com.fentevex.zipmaster.activity.UnZipSetActivity
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.fentevex.zipmaster.widgets.NumberPickerDialog

/**
 * Stores the compression level picked in the number picker (1 to 9) and reloads the summaries.
 */
class CompressRatioPickListener(private val activity: UnZipSetActivity) :
    NumberPickerDialog.OnNumberSetListener {
    override fun onNumberSet(number: Int) {
        SharePreferenceUtil.put(activity, "compress_ratio", number)
        activity.loadSettings()
    }
}
