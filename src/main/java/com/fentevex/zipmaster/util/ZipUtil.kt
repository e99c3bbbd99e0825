package com.fentevex.zipmaster.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText
import app.unzip.ExtractListener
import app.unzip.Unzipper
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.MainActivity
import com.fentevex.zipmaster.widgets.RoundProgressDialog
import com.fentevex.zipmaster.widgets.RoundProgressVolumeDialog
import com.fentevex.zipmaster.widgets.ZipPasswordDialog
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Front end of the archive engine, app.unzip.Unzipper. Each call runs its archives one after the
 * other on a worker thread behind a round progress dialog, asks for a missing extract password
 * with ZipPasswordDialog, and reports on the main thread: to the listener set for the job, or, with
 * none set, by opening MainActivity at the result. The compress settings come from the archive
 * preferences that UnZipSetActivity writes.
 */
object ZipUtil {

    /**
     * unZipFiles is called once for each extracted archive with its output folder, before success
     * or fail ends the job.
     */
    interface OnZipClickListener {
        fun unZipFiles(path: String) {}
        fun success(path: String)
        fun fail()
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Results are posted to the main thread, so a listener set right after the call that starts the
     * job still hears it. It is dropped once the job has reported.
     */
    private var listener: OnZipClickListener? = null

    fun setOnZipClickListener(listener: OnZipClickListener?) {
        this.listener = listener
    }

    fun unZipFiles(activity: Activity, zipPath: String, destDir: String) {
        unZipFiles(activity, arrayListOf(zipPath), destDir)
    }

    /**
     * An empty destDir extracts each archive next to itself. Each archive gets a folder named after
     * it, with a "(n)" suffix when that name is taken. Of a split archive only the first volume is
     * opened.
     */
    fun unZipFiles(activity: Activity, zipPaths: ArrayList<String>, destDir: String) {
        val parts = VolumeUtil().subVolumePath(zipPaths)
        val archives = ArrayList(parts[0])
        parts[1].filterTo(archives) { VolumeUtil.isVolume001Path(it) }
        val progress = ProgressDialogs(activity, activity.getString(R.string.unzipping), parts[1].isNotEmpty())
        Thread {
            var sharedPassword: String? = null
            val results = ArrayList<String>()
            val failed = ArrayList<String>()
            for (zipPath in archives) {
                progress.tips(File(zipPath).name)
                val outputDir = if (TextUtils.isEmpty(destDir)) File(zipPath).parent!! else destDir
                Unzipper().extract(activity, zipPath, outputDir, object : ExtractListener {
                    override fun callBackForGetPassword(): String? {
                        // A password given for one archive of the job is used for the next ones
                        // while "IS_SHARE_ZIPPASS" is on.
                        if (sharedPassword == null || !(SharePreferenceUtil.get(activity, "IS_SHARE_ZIPPASS", true) as Boolean)) {
                            sharedPassword = askPassword(activity, zipPath)
                        }
                        return sharedPassword
                    }

                    override fun callBackForExtractProgress(progressValue: Long, total: Long) {
                        progress.update(progressValue, total)
                    }

                    override fun callBackForExtractResult(success: Boolean, destDir: String, state: Unzipper) {
                        if (success) results.add(destDir) else failed.add(File(zipPath).name)
                    }
                })
            }
            finish(activity, progress.dialog, results, failed, true)
        }.start()
    }

    /**
     * Puts all files into one archive in desFolder.
     */
    fun zipFiles(context: Context, files: ArrayList<String>, password: String, divide: Boolean, desFolder: String) {
        compress(context, arrayListOf(files), password, divide, desFolder)
    }

    /**
     * Puts each file into an archive of its own in desFolder.
     */
    fun zipFile(context: Context, files: ArrayList<String>, password: String, divide: Boolean, desFolder: String) {
        compress(context, files.mapTo(ArrayList()) { arrayListOf(it) }, password, divide, desFolder)
    }

    /**
     * The format is "compress_type" (zip or 7z), or "Compress_Division" for a split archive of
     * volumes of "compress_7z_size" MB; the level is "compress_ratio" (1 to 9).
     */
    private fun compress(context: Context, groups: ArrayList<ArrayList<String>>, password: String, divide: Boolean, desFolder: String) {
        val format = if (divide) SharePreferenceUtil.get(context, "Compress_Division", "7z") as String
        else SharePreferenceUtil.get(context, "compress_type", "zip") as String
        val level = SharePreferenceUtil.get(context, "compress_ratio", 5) as Int
        val volumeSize = SharePreferenceUtil.get(context, "compress_7z_size", 100) as Int
        val progress = ProgressDialogs(context, context.getString(R.string.zipping), divide)
        Thread {
            val results = ArrayList<String>()
            val failed = ArrayList<String>()
            for (sources in groups) {
                progress.tips(File(sources[0]).name)
                Unzipper().compress(context, format, sources, desFolder, password, level, divide, volumeSize, object : ExtractListener {
                    override fun callBackForGetPassword(): String = password

                    override fun callBackForExtractProgress(progressValue: Long, total: Long) {
                        progress.update(progressValue, total)
                    }

                    override fun callBackForExtractResult(success: Boolean, destDir: String, state: Unzipper) {
                        if (success) results.add(destDir) else failed.add(File(sources[0]).name)
                    }
                })
            }
            finish(context, progress.dialog, results, failed, false)
        }.start()
    }

    /**
     * Shows ZipPasswordDialog on the main thread and waits for it on the worker thread. Closing the
     * dialog gives null, which fails that archive.
     */
    private fun askPassword(activity: Activity, zipPath: String): String? {
        val latch = CountDownLatch(1)
        var password: String? = null
        handler.post {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_zip_password, null)
            val dialog = ZipPasswordDialog(activity, R.style.alert_dialog, false, view, zipPath)
            dialog.setOnZipPasswordClickListener(object : ZipPasswordDialog.OnZipPasswordClickListener {
                override fun onQueryClick(editText: EditText) {
                    if (TextUtils.isEmpty(editText.text)) {
                        BToast.showToast(activity, R.string.password_can_not_empty, BToast.LENGTH_SHORT)
                        return
                    }
                    password = editText.text.toString()
                    dialog.dismiss()
                    latch.countDown()
                }

                override fun onCreateClick(editText: EditText, checkBox: CheckBox) {
                    SharePreferenceUtil.put(activity, "IS_SHARE_ZIPPASS", checkBox.isChecked)
                    onQueryClick(editText)
                }

                override fun onCloseClick() {
                    latch.countDown()
                }

                override fun onCheckBox(isChecked: Boolean) {}
            })
            dialog.show()
        }
        latch.await()
        return password
    }

    /**
     * Runs on the main thread once every archive of the job is done. The job succeeds with the
     * last archive made, or extracted, if any was.
     */
    private fun finish(context: Context, dialog: Dialog, results: List<String>, failed: List<String>, unzip: Boolean) {
        handler.post {
            if (dialog.isShowing) dialog.dismiss()
            val jobListener = listener
            listener = null
            val event = if (unzip) "unZip_result" else "zip_result"
            if (failed.isNotEmpty()) {
                BToast.showToast(context, context.getString(if (unzip) R.string.extract_fail else R.string.zip_fail, failed.joinToString(", ")), BToast.LENGTH_SHORT)
            }
            if (unzip) results.forEach { jobListener?.unZipFiles(it) }
            if (results.isEmpty()) {
                if (jobListener != null) jobListener.fail() else MobclickAgent.onEvent(context, event, "fail")
            } else if (jobListener != null) {
                jobListener.success(results.last())
            } else {
                MobclickAgent.onEvent(context, event, "Success")
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("path", results.last())
                context.startActivity(intent)
                if (unzip) BToast.showToast(context, R.string.extract_success, BToast.LENGTH_SHORT)
            }
        }
    }

    /**
     * The round progress dialog of one job, shown at once; the volume form, which also shows the
     * size done, serves split archives. The worker thread updates it through the main thread.
     */
    private class ProgressDialogs(context: Context, text: String, volume: Boolean) {
        private val round = if (volume) null else RoundProgressDialog(context, text)
        private val roundVolume = if (volume) RoundProgressVolumeDialog(context, text, FileUtil.getFileSize(0)) else null
        val dialog: Dialog = round ?: roundVolume!!

        init {
            dialog.show()
        }

        fun tips(name: String) {
            handler.post {
                round?.setTipsText(name)
                roundVolume?.setTipsText(name)
            }
        }

        fun update(done: Long, total: Long) {
            if (total <= 0) return
            handler.post {
                round?.setProgress((done * 100 / total).toInt())
                roundVolume?.setProgress((done * 100 / total).toInt())
                roundVolume?.setSizeTv(FileUtil.getFileSize(done) + " / " + FileUtil.getFileSize(total))
            }
        }
    }
}
