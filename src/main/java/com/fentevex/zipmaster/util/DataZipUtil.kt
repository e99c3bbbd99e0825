/*
 * Copies the selected files into a hidden staging folder under the external storage root, zips or
 * extracts them there, and moves the result back beside the sources. The public entry points
 * zipFiles, unZipFiles and unZipFile each create the staging folder, show a cancelable spinner and
 * start a thread with a DataZipProgressRunnable. The run*Task methods copy the selections into
 * staging with cutFile, dismiss the spinner and post the next step to the UI thread. That step
 * either shows ZipSettingPopupWindow or registers a ZipUtil listener and starts extraction. Every
 * success and fail callback deletes the whole staging folder, and each success reopens
 * MainActivity at the result. The Context passed in must be an Activity, or the casts throw
 * ClassCastException.
 */
package com.fentevex.zipmaster.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.MainActivity
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.widgets.ZipSettingPopupWindow
import com.umeng.analytics.MobclickAgent
import storage.StoragePaths
import java.io.File

class DataZipUtil {
    companion object {
        fun zipFiles(mContext: Context, checkBeans: List<FileBean>) {
            // The staging folder's name starts with a dot, and later callbacks rebuild this same
            // path to delete it.
            val checkZipPath = StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"
            FileUtil.createFolder(mContext, StoragePaths.externalRootPath, ".com.fentevex.zipmaster")
            // The parent folder of the first selection becomes the destination for the output. An
            // empty list throws IndexOutOfBoundsException here, before the dialog is shown.
            val filePath = checkBeans[0].filePath
            val parentPath = FileUtil.getFileParentPath(filePath)

            val progressDialog = ProgressDialog(mContext)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage(mContext.getString(R.string.Loading))
            progressDialog.setCancelable(true)
            progressDialog.show()

            //开启生成线程
            Thread(DataZipProgressRunnable(checkBeans, progressDialog, mContext, checkZipPath, parentPath, 1)).start()
        }

        /**
         * Sources are copied with delete=false, so the originals stay in place until a later step
         * moves or removes anything.
         */
        fun runZipFilesTask(checkBeans: List<FileBean>, progressDialog: ProgressDialog, mContext: Context, checkZipPath: String, parentPath: String) {
                //多个文件线程处理
                for (childBean in checkBeans){                  //开始拷贝  待压缩的文件
                    cutFile(mContext, childBean, checkZipPath, false)
                }
                //文件压缩之前  基本就是前期准备工作
                if(progressDialog.isShowing) progressDialog.dismiss()
                setZip(mContext, checkZipPath, parentPath)
        }



        //zip文件后设置
        private fun setZip(mContext: Context,
                           checkZipPath:String,
                           parentPath: String){
            (mContext as Activity).runOnUiThread(DataZipRunnable(mContext, checkZipPath, parentPath))
        }

        /**
         * Lists every file now in staging and offers them to the popup at the bottom of the
         * window. The popup reports back through success or fail.
         */
        fun showZipSettingPopup(mContext: Context, checkZipPath: String, parentPath: String) {
                //zip进行设置，parentPath为源文件夹路径
                val fileChildBeans=FileUtil.getAllChildFiles(mContext, CommonUtil.getFileBean(mContext, checkZipPath).documentFile)
                val popupWindow = ZipSettingPopupWindow(mContext, fileChildBeans, true)
                val decorView = (mContext as Activity).window.decorView
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                popupWindow.setOnZipClickListener(object : ZipSettingPopupWindow.OnZipClickListener{
                    // This checkZipPath parameter shadows the outer one. It is the archive path
                    // that the popup reports, not the staging folder.
                    override fun success(checkZipPath: String) {
                        //复制到指定路径
                        val fileBean=CommonUtil.getFileBean(mContext, checkZipPath)
                        // The archive is moved with delete=true. This must happen before the
                        // staging folder is deleted on the next line, or the archive would be
                        // lost.
                        cutFile(mContext, fileBean, parentPath, true)
                        //指定路径文件移除
                        FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))

                        val intent = Intent(mContext, MainActivity::class.java)
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought to
                        // the front and receives the intent in onNewIntent instead of being
                        // recreated.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("path", parentPath + "/" + fileBean.filename)
                        mContext.startActivity(intent)
                    }

                    // Only staging is cleared on failure. The sources were copied, not moved, so
                    // they are untouched.
                    override fun fail() {
                        FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))
                    }
                })
        }


        //把文件或文件夹复制到目标目录下，delete为true时删除源文件
        private fun cutFile(mContext: Context, childBean: FileBean, checkZipPath: String, delete: Boolean) {
            val toPath = checkZipPath + "/" + childBean.filename
            // The third argument is true for files and false for folders. The destination is
            // resolved the same way before anything is copied.
            val fromDocumentFile = DocumentFileUtils.getDocumentFile(mContext, childBean.filePath, !childBean.isDirectory)
            val toDocumentFile = DocumentFileUtils.getDocumentFile(mContext, toPath, !childBean.isDirectory)
            // If either DocumentFile cannot be resolved, the copy is skipped without an error, but
            // the volume chain below is still followed.
            if (fromDocumentFile != null && toDocumentFile != null) {
                if (childBean.isDirectory) {                    //文件夹
                    DocumentFileUtils.copyFolder(mContext, 0, fromDocumentFile, toDocumentFile, delete, object : DocumentFileUtils.Companion.OnCopyProgressListener{
                        override fun progress(value: Int) {
                        }
                    })
                } else {                                        //文件
                    DocumentFileUtils.copyFile(mContext, fromDocumentFile, toDocumentFile, delete, object : DocumentFileUtils.Companion.OnCopyProgressListener {
                        override fun progress(value: Int) {
                        }
                    })
                }
            }
            // A volume of a split archive (name.001) takes the next one (name.002) along, and so on.
            val volume = Regex("^(.*\\.)(\\d{3})$").find(childBean.filePath)
            if (!childBean.isDirectory && volume != null) {
                // Example: "/d/a.zip.001" gives groups "/d/a.zip." and "001", so nextPath is
                // "/d/a.zip.002". After "999" the count becomes "1000", which the three-digit
                // pattern never matches again, so the chain stops there.
                val nextPath = volume.groupValues[1] + "%03d".format(volume.groupValues[2].toInt() + 1)
                // This recursion goes one level deeper for each following volume. Each volume is
                // copied under its own name into the same target folder, so volumes end up side by
                // side.
                if (File(nextPath).isFile) cutFile(mContext, CommonUtil.getFileBean(mContext, nextPath), checkZipPath, delete)
            }
        }



        //解压zip文件
        fun unZipFiles(mContext: Context, checkBeans: List<FileBean>){
            val checkZipPath = StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"
            FileUtil.createFolder(mContext, StoragePaths.externalRootPath, ".com.fentevex.zipmaster")
            val parentPath = FileUtil.getFileParentPath(checkBeans[0].filePath)
            val progressDialog = ProgressDialog(mContext)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage(mContext.getString(R.string.Loading))
            progressDialog.setCancelable(true)
            progressDialog.show()
            //异步处理
            Thread(DataZipProgressRunnable(checkBeans, progressDialog, mContext, checkZipPath, parentPath, 0)).start()
        }

        /**
         * zipList keeps the staged paths in the same order as checkBeans. Volumes pulled in by
         * cutFile are copied but not listed.
         */
        fun runUnZipFilesTask(checkBeans: List<FileBean>, progressDialog: ProgressDialog, mContext: Context, checkZipPath: String, parentPath: String) {
                //多个文件线程处理
                val zipList: ArrayList<String> = ArrayList()
                for (childBean in checkBeans){
                    //拷贝操作
                    cutFile(mContext, childBean, checkZipPath, false)
                    //记录待解压文件路径
                    zipList.add(checkZipPath + "/" + childBean.filename)
                }
                //拷贝完成
                if(progressDialog.isShowing) progressDialog.dismiss()
                (mContext as Activity).runOnUiThread(DataZipRunnable(mContext, zipList, parentPath))
        }

        /**
         * The preference "UnZip_FilePath_is" defaults to true. When true, extraction works inside
         * staging and each result is then moved to parentPath. When false, extraction goes
         * straight to the folder stored under "UnZip_FilePath".
         */
        fun startUnZipListening(mContext: Context, zipList: ArrayList<String>, parentPath: String) {
                    // The value is read once here, so the callbacks below use this captured value
                    // even if the setting changes later.
                    val unZipFilePathSetState = SharePreferenceUtil.get(mContext, "UnZip_FilePath_is", true) as Boolean?
                    //解压监听
                    ZipUtil.setOnZipClickListener(object : ZipUtil.OnZipClickListener{
                        // Called per extracted archive; a result extracted in staging is moved to
                        // the source's parent, one in the chosen unzip folder stays there.
                        override fun unZipFiles(path: String) {
                            //复制到指定路径
                            if (unZipFilePathSetState == true) cutFile(mContext, CommonUtil.getFileBean(mContext, path), parentPath, true)
                        }
                        // Here the listener is registered before extraction starts.
                        override fun success(path: String) {
                            MobclickAgent.onEvent(mContext, "unZip_result", "Success")
                            FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))
                            val intent = Intent(mContext, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            // In staging mode the result has already been moved, so MainActivity
                            // is pointed at its new location under parentPath. Otherwise the path
                            // reported by ZipUtil is used as given.
                            intent.putExtra("path", if (unZipFilePathSetState == true) parentPath + "/" + File(path).name else path)
                            mContext.startActivity(intent)
                            BToast.showToast(mContext, R.string.extract_success, 0)
                        }

                        override fun fail() {
                            MobclickAgent.onEvent(mContext, "unZip_result", "fail")
                            FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))
                        }
                    })
                    // The !! throws if the stored preference is not a Boolean.
                    if (unZipFilePathSetState!!){         //不用自定义目录
                        ZipUtil.unZipFiles(mContext as Activity, zipList, "")
                    }else{
                        val unzipPath = SharePreferenceUtil.get(mContext, "UnZip_FilePath", "") as String
                        DocumentFileUtils.getDocumentFile(mContext, unzipPath, false)             //通过tree创建根文件路径
                        ZipUtil.unZipFiles(mContext as Activity, zipList, unzipPath)
                    }
        }


        //解压单个文件
        fun unZipFile(mContext: Context, fileBean: FileBean){
            // This sets up staging the same way as unZipFiles, but for one bean, so there is no
            // index access on a list.
            val checkZipPath = StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"
            FileUtil.createFolder(mContext, StoragePaths.externalRootPath, ".com.fentevex.zipmaster")

            val parentPath = FileUtil.getFileParentPath(fileBean.filePath)

            val progressDialog = ProgressDialog(mContext)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage(mContext.getString(R.string.Loading))
            progressDialog.setCancelable(true)
            progressDialog.show()
            //开启一个线程  解压文件
            Thread(DataZipProgressRunnable(mContext, fileBean, checkZipPath, progressDialog, parentPath)).start()
        }

        /**
         * cutFile also copies any following numbered volumes. The next step is posted to the UI
         * thread through FileTaskRunnable.
         */
        fun runUnZipFileTask(mContext: Context, fileBean: FileBean, checkZipPath: String, progressDialog: ProgressDialog, parentPath: String) {
                //复制待解压文件
                cutFile(mContext, fileBean, checkZipPath, false)

                if(progressDialog.isShowing) progressDialog.dismiss()
                (mContext as Activity).runOnUiThread(FileTaskRunnable(mContext, checkZipPath, fileBean, parentPath))
        }

        /**
         * There is only one archive, so the move from staging happens in success, not in a
         * per-archive callback. The setting is read as a non-null Boolean here, so a missing or
         * mistyped value throws at the cast.
         */
        fun startUnZipSingle(mContext: Context, checkZipPath: String, fileBean: FileBean, parentPath: String) {
                    //解压单个文件
                    val unZipFilePathSetState = SharePreferenceUtil.get(mContext, "UnZip_FilePath_is", true) as Boolean
                    // The staged archive path is rebuilt from checkZipPath and the bean's
                    // filename, which matches where cutFile placed it.
                    if (unZipFilePathSetState){
                        //不用自定义目录
                        ZipUtil.unZipFiles(mContext as Activity, checkZipPath +"/" + fileBean.filename, "")
                    }else{
                        val unzipPath = SharePreferenceUtil.get(mContext, "UnZip_FilePath", "") as String
                        DocumentFileUtils.getDocumentFile(mContext, unzipPath, false)             //通过tree创建根文件路径
                        ZipUtil.unZipFiles(mContext as Activity, checkZipPath +"/" + fileBean.filename, unzipPath)
                    }
                    //解压监听事件
                    ZipUtil.setOnZipClickListener(object : ZipUtil.OnZipClickListener{
                        override fun success(path: String) {
                            MobclickAgent.onEvent(mContext, "unZip_result", "Success")
                            //复制到指定路径 (from staging; a chosen unzip folder keeps the result)
                            if (unZipFilePathSetState) cutFile(mContext, CommonUtil.getFileBean(mContext, path), parentPath, true)
                            //指定路径文件移除
                            FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))
                            val intent = Intent(mContext, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            // The path is chosen the same way as in startUnZipListening: the moved
                            // location in staging mode, otherwise the path ZipUtil reports.
                            intent.putExtra("path", if (unZipFilePathSetState) parentPath + "/" + File(path).name else path)
                            mContext.startActivity(intent)
                            BToast.showToast(mContext, R.string.extract_success, 0)
                        }

                        // As in the other flows, failure only removes staging. The original
                        // archive was never moved.
                        override fun fail() {
                            MobclickAgent.onEvent(mContext, "unZip_result", "fail")
                            FileUtil.deleteFile(mContext, CommonUtil.getFileBean(mContext, StoragePaths.externalRootPath + "/" + ".com.fentevex.zipmaster"))
                        }
                    })
        }


    }
}
