package app.listener

import android.text.Editable
import android.text.TextWatcher
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.UnZipSetActivity
import com.fentevex.zipmaster.util.BToast

/**
 * Keeps the split-volume size entry a whole number of MB from 1 to 9999: leading zeros are
 * dropped, and anything else (0 MB splits nothing) is cleared with the input tip shown.
 */
class CompressSizeTextWatcher(private val activity: UnZipSetActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        if (text.isEmpty()) {
            return
        }
        val size = text.toIntOrNull()
        if (size == null || size < 1 || size > 9999) {
            s.clear()
            BToast.showToast(activity, R.string.divide_size_tip, BToast.LENGTH_SHORT)
        } else if (text != size.toString()) {
            // Replacing the text calls this watcher again, with the normalised number.
            s.replace(0, s.length, size.toString())
        }
    }
}
