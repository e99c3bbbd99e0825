/*
 * Shows the unzip and compression preferences and lets the user change each one through a dialog.
 * onCreate inflates activity_unzipset, fills every summary text from SharePreferenceUtil through
 * loadSettings, and then attaches the click and switch listeners. onClick picks a dialog by view
 * id. Each dialog reads the current preference with the same default that loadSettings uses, so
 * its preselected choice matches the summary on screen, and it leaves the response to the listener
 * objects it is given. onActivityResult handles the document URI returned for request code 1 by
 * saving its path and keeping access to the URI.
 */
package com.fentevex.zipmaster.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import binding.UnzipSettingsBindingBase
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.DialogUtil
import com.fentevex.zipmaster.util.DocumentFileUtils
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.fentevex.zipmaster.widgets.NumberPickerDialog
import app.listener.CancelDialogClickListener
import app.listener.CheckedChangeListener
import app.listener.ChoiceDialogClickListener
import app.listener.CompressRatioPickListener
import app.listener.CompressSizeTextWatcher
import app.listener.DialogClickListener
import app.listener.StatusBarActivity

class UnZipSetActivity : StatusBarActivity(), View.OnClickListener {
    lateinit var binding: UnzipSettingsBindingBase
    /**
     * The request code onActivityResult looks for; results with any other code go only to the
     * superclass.
     */
    val filePickRequestCode: Int = 1
    /**
     * Order matters: positions here are the indices shown and preselected in the compression type
     * dialog, so index 0 is zip and index 1 is 7z.
     */
    var compressTypes = arrayOf("zip", "7z")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_unzipset)
        // loadSettings runs before the switch listener is attached, so its setChecked call cannot
        // fire CheckedChangeListener and write the loaded value back.
        loadSettings()
        binding.zipSetBack.setOnClickListener(this)
        binding.compressTypeLayout.setOnClickListener(this)
        binding.compressRatioLayout.setOnClickListener(this)
        binding.compressLayout.setOnClickListener(this)
        binding.compress7zLayout.setOnClickListener(this)
        binding.zipSetDefault.setOnClickListener(this)
        binding.compressZipLayout.setOnClickListener(this)
        binding.filepathZipLayout.setOnClickListener(this)
        // The switch has its own listener, built with this activity and the integer 2, and does
        // not go through onClick.
        binding.autoSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(this, 2))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.zip_set_back -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.zip_set_default -> {
                // Asks for confirmation before anything is reset; the OK button gets a
                // DialogClickListener built with 2, and cancel uses the shared recoveryCancel
                // listener.
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.dialog_recovery_title)
                builder.setMessage(R.string.dialog_recovery_disclaimer)
                builder.setPositiveButton(R.string.ok,
                        DialogClickListener(this, 2))
                builder.setNeutralButton(R.string.cancel,
                        CancelDialogClickListener.recoveryCancel)
                val dialog = builder.create()
                // A touch outside does not close the dialog, so it ends through its buttons or the
                // back key; every dialog below is set the same way.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.compress_zip_layout -> {
                // A stored true, which is the default, preselects the first option
                // (unzip_only_text1) and false preselects the second; loadSettings maps the value
                // to the same two strings.
                var isAutoCompress = SharePreferenceUtil.get(this, "batch_zip_setting",
                        true) as Boolean
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.unzip_only_dialog_title)
                builder.setSingleChoiceItems(
                        arrayOf(getString(R.string.unzip_only_text1),
                                getString(R.string.unzip_only_text2)),
                        if (isAutoCompress) 0 else 1,
                        DialogClickListener(
                                this, 3))
                builder.setNeutralButton(R.string.cancel,
                        CancelDialogClickListener.batchZipCancel)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.filepath_zip_layout -> {
                DialogUtil.unZipDialog(this, DialogClickListener(this, 0))
            }
            R.id.compress_type_layout -> {
                val type = SharePreferenceUtil.get(
                        this,
                        "compress_type", "zip") as String
                // Stays at DEFAULT_INDEX when the stored type matches no entry, so a saved rar,
                // for example, preselects zip at 0.
                var index = DEFAULT_INDEX
                compressTypes.forEachIndexed { i, v
                    ->  if (v == type)  {
                    index = i
                    // return@forEachIndexed ends only this lambda call and not the loop, so later
                    // entries are still compared; since the entries differ, a stored 7z still
                    // gives 1.
                    return@forEachIndexed  }
                }
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.compress_type_name)
                builder.setSingleChoiceItems(compressTypes, index,
                        DialogClickListener(
                                this, 1))
                builder.setNeutralButton(R.string.cancel,
                        CancelDialogClickListener.typeCancel)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.compress_ratio_layout -> {
                // Default 5 matches loadSettings, so with nothing stored the picker starts at the
                // value the summary shows.
                val ratio = SharePreferenceUtil.get(this,
                        "compress_ratio",
                        5) as Int
                val numberPickerDialog = NumberPickerDialog(
                        this, CompressRatioPickListener(this),
                        9, 1, ratio)
                numberPickerDialog.show()
            }
            R.id.compress_layout -> {
                val size =
                        SharePreferenceUtil.get(this, "compress_7z_size", 100) as Int
                val input = EditText(this)
                input.setText("$size")
                // Putting the selection at the text length places the cursor after the filled-in
                // number, for example after 100, so typing adds to the end.
                input.setSelection(input.text.length)
                // TYPE_CLASS_NUMBER without sign or decimal flags allows digits only, and with the
                // 4-character limit below the largest entry is 9999.
                input.inputType = InputType.TYPE_CLASS_NUMBER
                input.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                val hint = SpannableString(getString(R.string.divide_size_tip))
                val hintTextSize =
                        AbsoluteSizeSpan(13, true)
                hint.setSpan(hintTextSize, 0, hint.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                input.hint = hint
                // The watcher is added after setText, so filling in the stored value does not
                // trigger it.
                input.addTextChangedListener(CompressSizeTextWatcher(this))
                // 20 dp is converted to pixels for the current screen density and used on all four
                // sides.
                val padding = CommonUtil.dip2px(this, 20f)
                input.setPadding(padding, padding, padding, padding)
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.compress_7z_name)
                builder.setView(input)
                // The OK listener receives the EditText itself, not a copy of its current text.
                builder.setPositiveButton(R.string.ok,
                        ChoiceDialogClickListener(input,
                                this))
                builder.setNeutralButton(R.string.cancel,
                        CancelDialogClickListener.sizeCancel)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.compress_7z_layout -> {
                val divisionType =
                        SharePreferenceUtil.get(this, "Compress_Division",
                                "7z") as String
                val divisionTypes = arrayOf("7z", "zip")
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.zip_set_text2)
                builder.setSingleChoiceItems(divisionTypes,
                        if (divisionType == divisionTypes[0]) 0 else 1,
                        ChoiceDialogClickListener(
                                this,
                                divisionTypes))
                builder.setNeutralButton(R.string.cancel,
                        CancelDialogClickListener.sevenZipCancel)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            else -> {
            }
        }
    }


    /**
     * WrongConstant is suppressed because the flags given to takePersistableUriPermission are
     * computed at run time rather than written as one of its annotated constants.
     */
    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == filePickRequestCode) {
            // A missing result intent ends the handling without any message.
            val intent = data ?: return
            val uri = intent.data!!
            try {
                // When getPathFromUri gives null, nothing is stored and the not_sustain toast
                // appears instead.
                val path = DocumentFileUtils.getPathFromUri(this, uri)
                if (path != null) {
                    // The path is saved before the permission is taken, so if
                    // takePersistableUriPermission throws, the path stays stored and the catch
                    // below drops the exception with no message.
                    SharePreferenceUtil.put(this,
                            "UnZip_FilePath", path)
                    loadSettings()
                    // The mask keeps only the read and write grant bits from the result flags, the
                    // only ones this call accepts; persisting the grant keeps access to the URI
                    // after the app or device restarts.
                    contentResolver.takePersistableUriPermission(uri,
                            intent.flags and
                                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                } else {
                    BToast.showToast(this, R.string.not_sustain, BToast.LENGTH_LONG)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Must run after setContentView has set binding; each preference is read with the same default
     * its dialog uses, so the summaries and preselected choices agree.
     */
    fun loadSettings() {
        val isAutoDetect = SharePreferenceUtil.get(this,
                "compress_auto_detect",
                true) as Boolean
        val compressType = SharePreferenceUtil.get(this,
                "compress_type",
                "zip") as String
        val compressRatio = SharePreferenceUtil.get(this,
                "compress_ratio",
                5) as Int
        val compression7zSize = SharePreferenceUtil.get(
                this, "compress_7z_size",
                100) as Int
        val divisionType = SharePreferenceUtil.get(this,
                "Compress_Division",
                "7z") as String
        val isAutoCompress = SharePreferenceUtil.get(this,
                "batch_zip_setting",
                true) as Boolean
        val filePathIs = SharePreferenceUtil.get(this,
                "UnZip_FilePath_is",
                true) as Boolean
        val filePath = SharePreferenceUtil.get(this,
                "UnZip_FilePath",
                "") as String
        binding.autoSwitch.setChecked(isAutoDetect)
        binding.compressTypeTv.text = compressType
        // Adding the number to an empty string turns the Int into text, so the default 5 shows as
        // 5.
        binding.compressRatioTv.text = "" + compressRatio
        // The default 100 is shown as 100MB.
        binding.compressTv.text = "${compression7zSize}MB"
        binding.compress7zTv.text = divisionType
        binding.compressZipTv.text =
                getString(if (isAutoCompress) R.string.unzip_only_text1
                else R.string.unzip_only_text2)

        // UnZip_FilePath_is, true by default, takes priority over any stored path: while it is
        // true, unzip_filepath_text shows even if UnZip_FilePath holds a path.
        if (filePathIs) {
            binding.filePathZipTv.text = getString(
                    R.string.unzip_filepath_text)
        } else {
            // When the flag is false, an empty or unset path falls back to unzip_text1;
            // TextUtils.isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(filePath)) {
                binding.filePathZipTv.text = filePath
            } else {
                binding.filePathZipTv.text = getString(R.string.unzip_text1)
            }
        }
    }

    companion object {
        /**
         * Preselected index for the compression type dialog when the stored type matches no entry
         * of compressTypes.
         */
        const val DEFAULT_INDEX = 0
    }
}
