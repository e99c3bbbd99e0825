/*
 * Builds and shows the app's dialogs for file operations, bookmarks, compression passwords,
 * settings and the privacy prompt, all from DialogUtil's companion object. Each public function
 * assembles a dialog with AlertDialog.Builder, MaterialDialog or PrivacyConfirmDialog and shows
 * it. Button clicks go to a private handler, which checks the input and then calls FileUtil,
 * ZipUtil, BookmarkUtil or DocumentFileUtils. Settings are read from and written to
 * SharePreferenceUtil under string keys such as "recovery_day", "Line_Number_show" and
 * "Truncation_Mode_Setting", so the preselected list item and the stored value must stay aligned.
 * After a change, handlers post EventType.MAIN_REFRESH or COMPRESS_REFRESH on the default EventBus
 * so other screens reload.
 */
package com.fentevex.zipmaster.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Selection
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.MainActivity
import com.fentevex.zipmaster.activity.WebActivity
import com.fentevex.zipmaster.bean.BookMarkBean
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.widgets.PrivacyConfirmDialog
import com.fentevex.zipmaster.widgets.ZipSettingPopupWindow
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import storage.Constants
import storage.EventType

/**
 * Has no fields or instance state; every entry point lives in the companion object, so callers
 * write DialogUtil.showRenameDialog(...) and similar without constructing anything.
 */
class DialogUtil {

    companion object {

        /**
         * Shows a rename prompt prefilled with fileBean.filename. On OK, showRenameConfirmClick
         * checks the text and renames the file; the neutral button only closes the dialog.
         */
        fun showRenameDialog(context: Context, fileBean: FileBean) {
            val editText = EditText(context)
            editText.setText(fileBean.filename)
            // Making the field focusable in touch mode and requesting focus before the dialog
            // exists lets the window give it focus on show, which the keyboard request in the show
            // listener relies on.
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // The padding value from CommonUtil.dip2px(context, 20f) is applied on all four sides
            // so the bare EditText does not touch the dialog edges; every input dialog below
            // repeats this.
            val dip2px = CommonUtil.dip2px(context, 20f)
            editText.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.rename)
            builder.setView(editText)
            builder.setPositiveButton(R.string.ok) { dialogInterface, which ->
                showRenameConfirmClick(editText, context, fileBean, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }

            val dialog = builder.create()
            // Must be set on the created dialog before show(); ALWAYS_VISIBLE asks the system to
            // raise the keyboard when the window takes focus.
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            // The show listener runs once the dialog is on screen, which is when showSoftInput and
            // a text selection take effect.
            dialog.setOnShowListener { showRenameShowListener(editText, it) }

            dialog.show()
        }

        /**
         * 重命名弹出框显示时弹出键盘并选中文件名
         */
        @JvmName("onEditDialogShow") fun showRenameShowListener(editText: EditText, dialog: DialogInterface) {
            // Asks the input method to show the keyboard for this field; flag 0 requests it with
            // no extra conditions.
            val inputManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, 0)
            // Selects the base name so typing replaces it but keeps the extension. For
            // "report.tar.gz" indexOf('.') is 6 and the selection is 0..6, "report". With no dot,
            // pos is -1 and the whole name is selected. For ".bashrc" pos is 0, so the selection
            // is empty at the start.
            val pos = editText.text.toString().indexOf('.') ///默认选中的末尾
            if (pos > -1 && pos < editText.text.toString().length) {
                Selection.setSelection(editText.text, 0, pos)
            } else {
                Selection.setSelection(editText.text, 0, editText.text.toString().length)
            }
        }


        /**
         * Same flow as showRenameDialog, but for a bookmark. The text is prefilled from
         * bookMarkBean.name and, on OK, renameBookMarkConfirmClick hands the accepted name to the
         * caller's listener instead of touching any file.
         */
        fun renameBookMarkDialog(context: Context, bookMarkBean: BookMarkBean, listener: OnRenameBookMarkListener) {
            val editText = EditText(context)
            editText.setText(bookMarkBean.name)
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val dip2px = CommonUtil.dip2px(context, 20f)
            editText.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.rename)
            builder.setView(editText)
            builder.setPositiveButton(R.string.ok) { dialogInterface, which ->
                renameBookMarkConfirmClick(editText, context, listener, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            dialog.setOnShowListener { renameBookMarkShowListener(editText, it) }
            dialog.show()
        }

        /**
         * Repeats showRenameShowListener step for step. "docs.old" selects "docs"; a name with no
         * dot is selected whole.
         */
        @JvmName("onInputDialogShow") fun renameBookMarkShowListener(editText: EditText, dialog: DialogInterface) {
            val inputManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, 0)
            val pos = editText.text.toString().indexOf('.') ///默认选中的末尾
            if (pos > -1 && pos < editText.text.toString().length) {
                Selection.setSelection(editText.text, 0, pos)
            } else {
                Selection.setSelection(editText.text, 0, editText.text.toString().length)
            }
        }

        /**
         * 书签弹框
         */
        fun setBookMarkName(context: Context, fileBean: FileBean): AlertDialog {
            // Starts empty with only a hint, unlike the rename dialogs, and returns the dialog
            // after it is shown so the caller can keep or dismiss it.
            val editText = EditText(context)
            editText.setHint(R.string.add_bookmark_hint)
            val dip2px = CommonUtil.dip2px(context, 20f)
            editText.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.add_to_bookmarks)
            builder.setView(editText)
            // On Add, setBookMarkConfirmClick checks the entered name and saves a bookmark for
            // fileBean's path.
            builder.setPositiveButton(R.string.add) { dialogInterface, which ->
                setBookMarkConfirmClick(editText, context, fileBean, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            // Touching outside does not close the dialog; only its buttons do. The other input and
            // confirmation dialogs set the same.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        /**
         * Shows a password prompt for compressing files. The ZipUtil call is made from the OK
         * button, and its result comes back through a listener. isData decides who hears the
         * result: false opens MainActivity at the output path, true forwards to the caller's
         * listener, which may be null.
         */
        fun showZipPasswordDialog(
            context: Context, files: ArrayList<String>, divide: Boolean,
            desFolder: String, isData: Boolean = false, listener: ZipSettingPopupWindow.OnZipClickListener?
        ): AlertDialog {
            val input = EditText(context)
            input.setHint(R.string.enterzipname_password_plachhold)
            val dip2px = CommonUtil.dip2px(context, 20f)
            input.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.pwd_compress)
            builder.setView(input)
            builder.setPositiveButton(R.string.zip_file) { _, _ ->
                val password = input.text.toString()
                // An empty password shows a toast and returns from the lambda without starting
                // compression.
                if (TextUtils.isEmpty(password)) {
                    BToast.showToast(context, R.string.password_can_not_empty, BToast.LENGTH_SHORT)
                    return@setPositiveButton
                }
                startZip(context, files, password, divide, desFolder, isData, listener)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)

            dialog.show()
            return dialog
        }


        /**
         * Compresses the files with the given password (empty for none) and hands the result on:
         * isData false opens MainActivity at the output path, true forwards to the caller's
         * listener, which may be null.
         */
        fun startZip(
            context: Context, files: ArrayList<String>, password: String, divide: Boolean,
            desFolder: String, isData: Boolean, listener: ZipSettingPopupWindow.OnZipClickListener?
        ) {
            // "batch_zip_setting" defaults to true. True sends the list to ZipUtil.zipFiles
            // and false to ZipUtil.zipFile, each with the same password, divide flag and
            // destination folder.
            val isBatch = SharePreferenceUtil.get(context, "batch_zip_setting", true) as Boolean?
            if (isBatch!!) {
                ZipUtil.zipFiles(context, files, password, divide, desFolder)
            } else {
                ZipUtil.zipFile(context, files, password, divide, desFolder)
            }
            // Registered on ZipUtil after the compression call. success receives the output
            // path, fail receives nothing, and both record a "zip_result" event through
            // MobclickAgent.
            ZipUtil.setOnZipClickListener(object : ZipUtil.OnZipClickListener {
                override fun success(path: String) {
                    if (!isData) {
                        val intent = Intent(context, MainActivity::class.java)
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the
                        // task. Activities above it are finished, and this intent with its
                        // "path" extra is delivered to that instance instead of creating a new
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("path", path)
                        context.startActivity(intent)
                    } else {
                        // With isData set, the output path goes only to the caller's listener;
                        // no activity is started.
                        listener?.success(path)
                    }
                    MobclickAgent.onEvent(context, "zip_result", "Success")
                }

                override fun fail() {
                    if (isData) {
                        listener?.fail()
                    }
                    MobclickAgent.onEvent(context, "zip_result", "fail")
                }
            })
        }


        //删除确认弹框
        fun showDeleteMoreFileDialog(context: Context, fileList: MutableList<FileBean>): AlertDialog {
            // The stored retention period, default 30, is formatted into the
            // dialog_delete_recovert message.
            val recoveryDay = SharePreferenceUtil.get(context, "recovery_day", 30) as Int
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.remove_file)
            builder.setMessage(context.getString(R.string.dialog_delete_recovert, recoveryDay))
            // There are three choices. The positive button moves the files to the recovery folder,
            // the red neutral button leads to permanent deletion, and the negative button only
            // closes the dialog.
            builder.setPositiveButton(R.string.remove_file_button2) { dialogInterface, which ->
                moveToRecoveryClick(fileList, context, dialogInterface, which)
            }
            builder.setNegativeButton(R.string.cancel) { _, _ -> }
            builder.setNeutralButton(R.string.remove_file_button1) { dialogInterface, which ->
                showDeleteMoreFileClick(context, fileList, dialogInterface, which)
            }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // getButton returns the button only after show() has built the dialog's views, so the
            // colour must be applied after show.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED)
            return dialog
        }

        /**
         * 创建文件夹弹框
         */
        fun showCreateDirDialog(context: Context, fileBean: FileBean): AlertDialog {
            //获取一个editText用文件夹名称显示用户输入的文字
            val editText = EditText(context)
            // The prefilled new_folder text gets its cursor moved to the end, so the user can
            // append to it or erase it from there.
            editText.setText(R.string.new_folder)
            editText.setSelection(editText.text.length)
            val dip2px = CommonUtil.dip2px(context, 20f)
            editText.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.new_folder)
            builder.setView(editText)
            builder.setPositiveButton(R.string.new_create) { dialogInterface, which ->
                showCreateDirConfirmClick(editText, context, fileBean, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        /**
         * 创建文件弹框
         */
        fun showCreateFileDialog(context: Context, fileBean: FileBean): AlertDialog {
            val editText = EditText(context)
            // Same flow as showCreateDirDialog, with new_file_txt as the starting text and
            // showCreateFileConfirmClick creating a file instead of a folder.
            editText.setText(R.string.new_file_txt)
            editText.setSelection(editText.text.length)
            val dip2px = CommonUtil.dip2px(context, 20f)
            editText.setPadding(dip2px, dip2px, dip2px, dip2px)
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.new_file)
            builder.setView(editText)
            builder.setPositiveButton(R.string.new_create) { dialogInterface, which ->
                showCreateFileConfirmClick(editText, context, fileBean, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        //设置恢复天数
        fun setRecoveryDayDialog(context: Context) {
            // Falls back to 30 when no value is stored.
            val recoveryDay = SharePreferenceUtil.get(context, "recovery_day", 30) as Int
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.setting_remove_day2)
            val recoveryDays = arrayOf(
                context.getString(R.string.recovery_dialog_text1),
                context.getString(R.string.recovery_dialog_text2),
                context.getString(R.string.recovery_dialog_text3),
                context.getString(R.string.recovery_dialog_text4)
            )
            // Preselects the option whose text equals recovery_text formatted with the stored day
            // count. If no option matches, selectId stays 0 and the first option is checked. For
            // example, a stored 60 preselects index 3 only if recovery_dialog_text4 reads exactly
            // like recovery_text formatted with "60".
            val recoveryString = String.format(context.getString(R.string.recovery_text), "" + recoveryDay)
            var selectId = 0
            for (i in 0..3) {
                if (recoveryDays[i] == recoveryString) {
                    selectId = i
                    break
                }
            }
            // Tapping a single-choice item does not close the dialog by itself, so
            // setRecoveryDayClick dismisses it after saving.
            builder.setSingleChoiceItems(recoveryDays, selectId) { dialogInterface, which ->
                setRecoveryDayClick(context, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        //设置行号
        fun lineNumberDialog(context: Context) {
            // "Line_Number_show" stores the chosen index directly, default 0, so the order of the
            // two-item modes array is what the stored value means.
            val select = SharePreferenceUtil.get(context, "Line_Number_show", 0) as Int
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.compress_truncation_text1)
            val modes =
                arrayOf(context.getString(R.string.compress_lineNumber_mode1), context.getString(R.string.compress_lineNumber_mode2))
            builder.setSingleChoiceItems(modes, select) { dialogInterface, which ->
                lineNumberSelectClick(context, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val alertDialog = builder.create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }

        //设置截断模式
        fun truncationModeDialog(context: Context) {
            // "Truncation_Mode_Setting" defaults to 1, the second of the three modes. As with the
            // line-number setting, the stored value is the list index.
            val select = SharePreferenceUtil.get(context, "Truncation_Mode_Setting", 1) as Int
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.compress_truncation_text)
            val modes = arrayOf(
                context.getString(R.string.compress_truncation_mode1),
                context.getString(R.string.compress_truncation_mode2),
                context.getString(R.string.compress_truncation_mode3)
            )
            builder.setSingleChoiceItems(modes, select) { dialogInterface, which ->
                truncationModeClick(context, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        /**
         * context must be non-null, because the !! throws otherwise. The preselection of -1 leaves
         * no item checked, so every tap is a fresh choice that unZipSelectClick forwards to the
         * caller.
         */
        fun unZipDialog(context: Context?, listener: DialogInterface.OnClickListener): AlertDialog {
            val select = arrayOf(
                context!!.getString(R.string.unzip_dialog_text1),
                context.getString(R.string.unzip_myfolder),
                context.getString(R.string.unzip_dialog_text2)
            )
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.unzip_dialog_title)
            builder.setSingleChoiceItems(select, -1) { dialogInterface, which ->
                unZipSelectClick(listener, dialogInterface, which)
            }
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        /**
         * Only the OK button does any work, through the caller's listener; the message is the
         * caller's text as given.
         */
        fun showJurisdictionDialog(context: Context, string: String, listener: DialogInterface.OnClickListener): AlertDialog {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.main_app_jurisdiction)
            builder.setMessage(string)
            builder.setPositiveButton(R.string.ok, listener)
            builder.setNeutralButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return dialog
        }

        /**
         * A null context builds and shows nothing and gives null; otherwise the dialog is shown and
         * returned.
         */
        fun folderNullDialog(context: Context?, title: String?, message: String?): AlertDialog? {
            val builder = AlertDialog.Builder(context ?: return null)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            if (context != null) {
                dialog.show()
            }
            return dialog
        }

        //删除更多文件 剪切到回收目录
        private fun moveToRecoveryClick(
            fileList: MutableList<FileBean>, context: Context,
            dialog: DialogInterface, which: Int
        ) {
            // copyAndCut receives only the destination, so the list to move and the cut mode are
            // placed in the shared CopyPasteUtil fields first.
            CopyPasteUtil.copyList = fileList
            CopyPasteUtil.isCut = true
            // The destination FileBean is built by CommonUtil.getFileBean from the path that
            // BookmarkUtil.getRecover returns.
            DocumentFileUtils.copyAndCut(context, CommonUtil.getFileBean(context, BookmarkUtil.getRecover(context)))
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }

        //删除更多文件 确认
        private fun showDeleteMoreFileClick(
            context: Context, fileList: MutableList<FileBean>,
            dialog: DialogInterface, which: Int
        ) {
            // "IS_DELETE_DIALOG" defaults to true, which asks again through showDeleteSecondDialog
            // before deleting. When it is false, each file is deleted at once with
            // FileUtil.deleteFile and a success toast follows.
            val isDelete = SharePreferenceUtil.get(context, "IS_DELETE_DIALOG", true) as Boolean
            if (isDelete) {
                showDeleteSecondDialog(context, fileList)
            } else {
                for (fileBean in fileList) {
                    FileUtil.deleteFile(context, fileBean)
                }
                BToast.showToast(context, context.getString(R.string.delete_success), BToast.LENGTH_SHORT)
                EventBus.getDefault().post(EventType.MAIN_REFRESH)
            }
        }

        //删除第二次对话框
        private fun showDeleteSecondDialog(
            context: Context, fileList: MutableList<FileBean>
        ) {
            // The second confirmation puts Cancel in the positive slot and permanent deletion in
            // the neutral slot. The neutral button is coloured red after show() for the same
            // reason as in showDeleteMoreFileDialog.
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.delete_second_dialog_title)
            builder.setMessage(context.getString(R.string.delete_second_dialog_message))
            builder.setPositiveButton(R.string.cancel) { _, _ -> }
            builder.setNeutralButton(R.string.remove_file_button1) { dialogInterface, which ->
                deleteSecondDialogConfirmClick(fileList, context, dialogInterface, which)
            }
            val secondDialog = builder.create()
            secondDialog.setCanceledOnTouchOutside(false)
            secondDialog.show()
            secondDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED)
        }

        //删除第二次对话框 永久删除
        private fun deleteSecondDialogConfirmClick(
            fileList: MutableList<FileBean>, context: Context,
            dialog: DialogInterface, which: Int
        ) {
            // Deletes each file in list order, then shows one toast and posts MAIN_REFRESH so
            // listings reload.
            for (fileBean in fileList) {
                FileUtil.deleteFile(context, fileBean)
            }
            BToast.showToast(context, context.getString(R.string.delete_success), BToast.LENGTH_SHORT)
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }

        //设置恢复天数
        private fun setRecoveryDayClick(context: Context, dialog: DialogInterface, which: Int) {
            //显示几天
            val day = when (which) {
                // Maps the list index to days: 0 → 7, 1 → 14, 2 → 30, 3 → 60. Any other index
                // falls back to 30, so picking the third option stores 30 under "recovery_day".
                0 -> {
                    7
                }
                1 -> {
                    14
                }
                2 -> {
                    30
                }
                3 -> {
                    60
                }
                else -> {
                    30
                }
            }
            // The value is saved before the dismiss and before COMPRESS_REFRESH is posted, so any
            // receiver that re-reads the preference sees the new value.
            SharePreferenceUtil.put(context, "recovery_day", day)
            dialog.dismiss()
            EventBus.getDefault().post(EventType.COMPRESS_REFRESH)
        }

        //设置截断模式
        private fun truncationModeClick(context: Context, dialog: DialogInterface, which: Int) {
            // The index is stored as is. COMPRESS_REFRESH is posted before the dismiss and
            // MAIN_REFRESH after it, both with the value already saved.
            SharePreferenceUtil.put(context, "Truncation_Mode_Setting", which)
            EventBus.getDefault().post(EventType.COMPRESS_REFRESH)
            dialog.dismiss()
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }

        ///设置行号选择
        private fun lineNumberSelectClick(context: Context, dialog: DialogInterface, which: Int) {
            // Same order as truncationModeClick: save the index, post COMPRESS_REFRESH, dismiss,
            // then post MAIN_REFRESH.
            SharePreferenceUtil.put(context, "Line_Number_show", which)
            EventBus.getDefault().post(EventType.COMPRESS_REFRESH)
            dialog.dismiss()
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }

        /**
         * Forwards the tapped index to the caller's listener first, then dismisses, because
         * single-choice taps leave the dialog open.
         */
        private fun unZipSelectClick(listener: DialogInterface.OnClickListener, dialog: DialogInterface, which: Int) {
            listener.onClick(dialog, which)
            dialog.dismiss()
        }

        /**
         * The name DialogClickListener calls unZipSelectClick by.
         */
        fun onDialogClick(listener: DialogInterface.OnClickListener, dialog: DialogInterface?, which: Int) = unZipSelectClick(listener, dialog!!, which)

        /**
         * Handlers the Java dialog listeners call for dialogs that no function here builds: each
         * only closes its dialog.
         */
        fun onFileInputClick(editText: EditText, context: Context, fileBean: FileBean, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onListItemClick(list: List<*>, context: Context, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onListDialogClick(list: List<*>, context: Context, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onFileTypeClick(context: Context, list: List<*>, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onConfirmDialogClick(context: Context, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onSettingDialogClick(context: Context, dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun onTipDialogClick(context: Context, dialog: DialogInterface, which: Int) = dialog.dismiss()

        //联系我们的弹出框
        fun showContactusDialog(context: Context): MaterialDialog {
            // Uses the MaterialDialogs library instead of AlertDialog to host the dialog_contactus
            // layout. scrollable lets tall content scroll, noVerticalPadding removes the default
            // padding around it, and dialogWrapContent sizes the dialog to its content.
            val dialog = MaterialDialog(context)
            dialog.title(text = context.getString(R.string.contactus_qr))
            dialog.customView(
                R.layout.dialog_contactus,
                scrollable = true,
                noVerticalPadding = true,
                dialogWrapContent = true
            )
            // The positive button has no callback, so it only closes the dialog.
            dialog.positiveButton(text = context.getString(R.string.ok))
            dialog.show()
            return dialog
        }

        /**
         * Only FileUtil.inputJudge is checked here. When it returns true, a toast is shown and the
         * listener is not called; otherwise the raw text, which may be empty, goes to
         * listener.rename.
         */
        @JvmName("onRenameBookMarkClick") fun renameBookMarkConfirmClick(
            editText: EditText, context: Context, listener: OnRenameBookMarkListener,
            dialog: DialogInterface, which: Int
        ) {
            if (FileUtil.inputJudge(editText.text.toString())) {
                BToast.showToast(context, R.string.string_new_name_input_error, BToast.LENGTH_SHORT)
                return
            }
            listener.rename(editText.text.toString())
        }

        //设置书签确认按钮
        private fun setBookMarkConfirmClick(
            editText: EditText, context: Context, fileBean: FileBean,
            dialog: DialogInterface, which: Int
        ) {
            // The same inputJudge rejection applies. An accepted name becomes a BookMarkBean that
            // points at fileBean.filePath, carries the current time in milliseconds and the fixed
            // my-folder icon, and is handed to BookmarkUtil.addFavoritesBookMark.
            if (FileUtil.inputJudge(editText.text.toString())) {
                BToast.showToast(context, R.string.string_new_name_input_error, BToast.LENGTH_SHORT)
                return
            }
            val bookMark = BookMarkBean()
            bookMark.name = editText.text.toString()
            bookMark.filePath = fileBean.filePath
            bookMark.time = System.currentTimeMillis()
            bookMark.icon = R.drawable.main_folder_myfolder_icon
            BookmarkUtil.addFavoritesBookMark(context, bookMark)
        }

        //新建文件夹确认按钮
        @JvmName("onNewFolderClick") fun showCreateDirConfirmClick(
            editText: EditText, context: Context, fileBean: FileBean,
            dialog: DialogInterface, which: Int
        ) {
            // Empty text is rejected before inputJudge runs, each check with its own toast. Only a
            // name that passes both reaches fileNameDetection, and its result, with the true flag,
            // is the name FileUtil.createFolder uses inside fileBean.filePath.
            if (TextUtils.isEmpty(editText.text.toString())) {
                BToast.showToast(context, R.string.name_can_not_empty, BToast.LENGTH_SHORT)
                return
            }
            if (FileUtil.inputJudge(editText.text.toString())) {
                BToast.showToast(context, R.string.string_new_name_input_error, BToast.LENGTH_SHORT)
                return
            }
            val inputName = FileUtil.fileNameDetection(editText.text.toString(), fileBean, true)
            // createFolder's Boolean decides the outcome: true posts MAIN_REFRESH and shows
            // create_file_success for 5000, false shows create_file_err.
            if (FileUtil.createFolder(context, fileBean.filePath, inputName)) {
                EventBus.getDefault().post(EventType.MAIN_REFRESH)
                BToast.showToast(context, R.string.create_file_success, BToast.LENGTH_LONG)
            } else {
                BToast.showToast(context, R.string.create_file_err, BToast.LENGTH_LONG)
            }
        }

        //新建文件确认按钮
        @JvmName("onNewFileClick") fun showCreateFileConfirmClick(
            editText: EditText, context: Context, fileBean: FileBean,
            dialog: DialogInterface, which: Int
        ) {
            if (TextUtils.isEmpty(editText.text.toString())) {
                BToast.showToast(context, R.string.name_can_not_empty, BToast.LENGTH_SHORT)
                return
            }
            if (FileUtil.inputJudge(editText.text.toString())) {
                BToast.showToast(context, R.string.string_new_name_input_error, BToast.LENGTH_SHORT)
                return
            }
            // Same checks as the folder case, but fileNameDetection receives false and
            // FileUtil.createFile does the work.
            val inputName = FileUtil.fileNameDetection(editText.text.toString(), fileBean, false)
            if (FileUtil.createFile(context, fileBean.filePath, inputName)) {
                EventBus.getDefault().post(EventType.MAIN_REFRESH)
                BToast.showToast(context, R.string.create_file_success, BToast.LENGTH_LONG)
            } else {
                BToast.showToast(context, R.string.create_file_err, BToast.LENGTH_LONG)
            }
        }

        //重命名确认按钮
        @JvmName("onRenameFileClick") fun showRenameConfirmClick(
            editText: EditText, context: Context, bean: FileBean,
            dialog: DialogInterface, which: Int
        ) {
            // Rejection by inputJudge returns before any rename; there is no separate empty-text
            // check in this handler.
            if (FileUtil.inputJudge(editText.text.toString())) {
                BToast.showToast(context, R.string.string_new_name_input_error, BToast.LENGTH_SHORT)
                return
            }
            // fileNameDetection is run against a FileBean for the parent folder, built from the
            // parent path, because that folder is where the new name must fit.
            val filePath = FileUtil.getFileParentPath(bean.filePath)
            if (filePath.startsWith(Constants.androidDataPath, true)) {
                filePath.startsWith(Constants.MY_FOLDER.absolutePath)
            }

            val fileBean = CommonUtil.getFileBean(context, filePath)
            val inputName = FileUtil.fileNameDetection(editText.text.toString(), fileBean, false)
            // documentFile is nullable. When it is null, the ?. skips the rename; MAIN_REFRESH is
            // posted either way.
            bean.documentFile?.renameTo(inputName)
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }


        /**
         * Callback for checkPrivacyDialog. onAgree runs only after the positive button, once the
         * dialog has been dismissed.
         */
        interface PrivacyConfirmDialogOnClickListener {
            fun onAgree()
        }

        /**
         * Receives the bookmark name the user typed, after inputJudge has accepted it.
         */
        interface OnRenameBookMarkListener {
            fun rename(fileName: String)
        }

        /**
         * Builds the privacy consent dialog with one fluent chain that ends in show(), so the
         * returned dialog is already on screen.
         */
        fun checkPrivacyDialog(
            activity: Context, listener: PrivacyConfirmDialogOnClickListener
        ): PrivacyConfirmDialog {
            // These two strings go to setHighlightMessages. clickStringLink later compares the
            // tapped text with the agreement string to choose which page to open.
            val highLightStrings =
                arrayOf(activity.getString(R.string.privacy_dialog_privacy), activity.getString(R.string.privacy_dialog_agreement))
            val dialog = PrivacyConfirmDialog(activity)
            CommonUtil.hideNavigationBar(dialog.window!!.decorView)
            dialog.setMessage(activity.getString(R.string.privacy_dialog_content)).setTitle(activity.getString(R.string.privacy))
                .setHighlightMessages(highLightStrings).setPositive(activity.getString(R.string.privacy_dialog_sure))
                .setNegtive(activity.getString(R.string.privacy_dialog_cancel)).setSingle(false)
                .setOnClickBottomListener(object : PrivacyConfirmDialog.OnClickBottomListener {
                    // The dialog is dismissed before the caller is notified, so onAgree runs with
                    // the prompt already closed.
                    override fun onPositiveClick() {
                        dialog.dismiss()
                        listener.onAgree()
                    }

                    // Declining only closes the dialog; the caller's listener is not called.
                    override fun onNegtiveClick() {
                        dialog.dismiss()
                    }
                }).setClickLinks(object : PrivacyConfirmDialog.OnClickStringLinkListener {

                    // Opens WebActivity with a "privacy_or_agreement" extra and a "url" extra.
                    // Text equal to the agreement string selects "agreement", and any other tapped
                    // text selects "privacy". The "zh" language check chooses between two branches
                    // that set the same pairs.
                    override fun clickStringLink(s: String) {
                        val intent = Intent(activity, WebActivity::class.java)
                        if (activity.resources.configuration.locale.language.lowercase().startsWith("zh")) {
                            if (s == activity.getString(R.string.privacy_dialog_agreement)) {
                                intent.putExtra("privacy_or_agreement", "agreement")
                                intent.putExtra("url", "http://legal.example/app/user_terms.html")
                            } else {
                                intent.putExtra("privacy_or_agreement", "privacy")
                                intent.putExtra("url", "http://legal.example/app/privacy.html")
                            }
                        } else {
                            if (s == activity.getString(R.string.privacy_dialog_agreement)) {
                                intent.putExtra("privacy_or_agreement", "agreement")
                                intent.putExtra("url", "http://legal.example/app/user_terms.html")
                            } else {
                                intent.putExtra("privacy_or_agreement", "privacy")
                                intent.putExtra("url", "http://legal.example/app/privacy.html")
                            }
                        }
                        activity.startActivity(intent)
                    }
                }).show()
            return dialog
        }
    }
}
