/*
 * Shows the archive preferences stored in SharePreferenceUtil and lets the user change them.
 * refreshSettings reads every value again and redraws the screen. It runs once in onCreate and
 * again on each COMPRESS_REFRESH event, so stored changes appear here without recreating the
 * activity. Recovery days, line number and truncation mode are edited through DialogUtil dialogs,
 * while the two switches report changes to CheckedChangeListener.
 */
package com.fentevex.zipmaster.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.listener.CheckedChangeListener
import app.listener.StatusBarActivity
import binding.CompressSettingsBindingBase
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.SharePreferenceUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.EventType

class SetCompressActivity : StatusBarActivity(), View.OnClickListener {
    lateinit var binding: CompressSettingsBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_compress)
        // Paired with the unregister in onDestroy, so this activity only receives COMPRESS_REFRESH
        // while it exists.
        EventBus.getDefault().register(this)
        // The values are loaded before the switch listeners are attached below, so setting the
        // initial checked states does not call CheckedChangeListener.
        refreshSettings()
        binding.titleBar.titleBack.visibility = View.VISIBLE
        binding.titleBar.titleCancelEdit.visibility = View.GONE
        binding.titleBar.sortButton.visibility = View.GONE
        binding.titleBar.titleMenu.visibility = View.GONE
        binding.titleBar.titleText.text = this.getString(R.string.archive_preferences)
        binding.titleBar.titleBack.setOnClickListener(this)
        binding.compressTruncationLayout.setOnClickListener(this)
        binding.compressRecoveryLayout.setOnClickListener(this)
        binding.compressTruncationLine.setOnClickListener(this)
        binding.compressDeleteFileTitle.setOnClickListener(this)
        binding.compressDeleteLayout.setOnClickListener(this)

        // The second constructor argument tells the two switches apart: 0 for this one, 1 for the
        // delete-confirm switch.
        binding.fastScrollBarSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this,
                0
            )
        )

        binding.compressDeleteSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this,
                1
            )
        )
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun refreshSettings(){
        // Defaults apply when a key is unset: hidden files off, 30 days, line number 0,
        // truncation mode 1, delete confirm on.
        val showHideFile = SharePreferenceUtil[this, "show_hide_file", false] as Boolean
        val recoveryDays = SharePreferenceUtil[this, "recovery_day", 30] as Int
        // 行号
        val lineSetting = SharePreferenceUtil[this, "Line_Number_show", 0] as Int
        // 截断阅读模式
        val modeSetting = SharePreferenceUtil[this, "Truncation_Mode_Setting", 1] as Int
        // 删除确认
        val deleteDialogShow = SharePreferenceUtil[this, "IS_DELETE_DIALOG", true] as Boolean
        // Maps the stored truncation mode 0, 1 or 2 to its label; for example 2 shows
        // compress_truncation_mode3. Any other value gives null, and the title keeps whatever text
        // it already had.
        val stringId: Int? = when (modeSetting) {
            0 -> R.string.compress_truncation_mode1
            1 -> R.string.compress_truncation_mode2
            2 -> R.string.compress_truncation_mode3
            else -> null
        }

        // On later refreshes the listeners are already attached, so setting isChecked here calls
        // CheckedChangeListener whenever the stored value differs from the switch.
        binding.fastScrollBarSwitch.isChecked = showHideFile
        binding.compressRecoveryDay.text = recoveryDays.toString()
        binding.compressDeleteSwitch.isChecked = deleteDialogShow
        stringId?.let { binding.compressDeletePhotoTitle.setText(it) }
        // Line setting 0 shows the first line-number label together with the delete and
        // truncation-mode rows; any other stored value shows the second label and hides both rows.
        if (lineSetting == 0) {
            binding.compressDeleteFileTitle.setText(R.string.compress_lineNumber_mode1)
            binding.compressDeleteLayout.visibility = View.VISIBLE
            binding.compressTruncationMode.visibility = View.VISIBLE
        } else {
            binding.compressDeleteFileTitle.setText(R.string.compress_lineNumber_mode2)
            binding.compressDeleteLayout.visibility = View.GONE
            binding.compressTruncationMode.visibility = View.GONE
        }
    }

    //事件监听，刷新设置项
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventType: EventType) {
        when (eventType.tag) {
            "COMPRESS_REFRESH" -> {
                refreshSettings()
            }
        }
    }

    override fun onClick(v: View) {
        // Only the back button and the three setting rows handled here react to clicks.
        when (v.id) {
            R.id.title_back -> onBackPressedDispatcher.onBackPressed()
            R.id.compress_recovery_layout -> DialogUtil.setRecoveryDayDialog(this)
            R.id.compress_truncation_line -> DialogUtil.lineNumberDialog(this)
            R.id.compress_truncation_layout -> DialogUtil.truncationModeDialog(this)
        }
    }
}
