package com.fentevex.zipmaster.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import binding.SettingsBindingBase
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.MainActivity
import com.fentevex.zipmaster.activity.UnZipSetActivity
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.SharePreferenceUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Bottom sheet with the compress options for the chosen files: the name the archive gets, a
 * password switch, a split-volume switch and a row that opens the archive settings. Its button
 * compresses the files into the folder of the first one, through DialogUtil.showZipPasswordDialog
 * when a password is wanted. With isData the files are staged copies (DataZipUtil), and the result
 * goes to the listener instead of opening MainActivity at the archive. The context must be an
 * Activity, because the window behind is dimmed while the sheet is up.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
class ZipSettingPopupWindow(
    val context: Context,
    private val files: List<FileBean>,
    private val isData: Boolean = false
) : PopupWindow(), View.OnClickListener {

    interface OnZipClickListener {
        fun success(path: String)
        fun fail()
    }

    private var listener: OnZipClickListener? = null
    private val binding: SettingsBindingBase =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.zip_setting_popupwindow, null, false)
    private val nameText: TextView = binding.root.findViewById(R.id.zip_setting_popupwindow_text)
    private val passwordSwitch: Switch = binding.root.findViewById(R.id.zip_setting_2_switch)
    private val divideSwitch: Switch = binding.root.findViewById(R.id.zip_setting_3_switch)

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        binding.root.findViewById<View>(R.id.zip_setting_setting).setOnClickListener(this)
        binding.root.findViewById<View>(R.id.zip_setting_popupwindow_button).setOnClickListener(this)
        // The split format can differ from the plain one, so the name follows the switch.
        divideSwitch.setOnCheckedChangeListener { _, _ -> showArchiveName() }
        showArchiveName()
        setOnDismissListener { backgroundAlpha(1f) }
    }

    fun setOnZipClickListener(listener: OnZipClickListener?) {
        this.listener = listener
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        backgroundAlpha(0.4f)
    }

    /**
     * Names as Unzipper gives them: one archive per file, or, when several files go into one
     * archive ("batch_zip_setting"), the date and time.
     */
    private fun showArchiveName() {
        val format = if (divideSwitch.isChecked) SharePreferenceUtil.get(context, "Compress_Division", "7z") as String
        else SharePreferenceUtil.get(context, "compress_type", "zip") as String
        val batch = SharePreferenceUtil.get(context, "batch_zip_setting", true) as Boolean
        nameText.text = if (batch && files.size > 1) SimpleDateFormat("yyyyMMdd-HHmmss").format(Date()) + "." + format
        else files.joinToString(", ") { FileUtil.getFileName(it.filename) + "." + format }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.zip_setting_setting -> context.startActivity(Intent(context, UnZipSetActivity::class.java))
            R.id.zip_setting_popupwindow_button -> {
                dismiss()
                val paths = files.mapTo(ArrayList()) { it.filePath }
                val desFolder = FileUtil.getFileParentPath(files[0].filePath)
                val divide = divideSwitch.isChecked
                if (passwordSwitch.isChecked) {
                    DialogUtil.showZipPasswordDialog(context, paths, divide, desFolder, isData, listener)
                    return
                }
                DialogUtil.startZip(context, paths, "", divide, desFolder, isData, listener)
            }
        }
    }

    private fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
