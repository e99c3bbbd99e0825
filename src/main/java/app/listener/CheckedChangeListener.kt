package app.listener

import android.content.Context
import android.widget.CompoundButton
import com.fentevex.zipmaster.util.SharePreferenceUtil
import org.greenrobot.eventbus.EventBus
import storage.EventType

/**
 * The mode picks the switch: 0 show hidden files (the file list reloads), 1 confirm permanent
 * delete, 2 auto-detect of the archive settings.
 */
class CheckedChangeListener(private val activity: Context, private val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                SharePreferenceUtil.put(activity, "show_hide_file", isChecked)
                // The main list reads show_hide_file when it loads, so it reloads now.
                EventBus.getDefault().post(EventType.MAIN_REFRESH)
            }
            1 -> {
                SharePreferenceUtil.put(activity, "IS_DELETE_DIALOG", isChecked)
            }
            else -> {
                SharePreferenceUtil.put(activity, "compress_auto_detect", isChecked)
            }
        }
    }
}
