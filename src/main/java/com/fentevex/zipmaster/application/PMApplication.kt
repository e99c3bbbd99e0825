/*
 * Starts the app and runs its one-time startup work. onCreate stores the Application in instance,
 * and appContext reads that stored value, so AppInitializer must not run before onCreate.
 * AppInitializer then does four things in turn: it seeds the default bookmark JSON in preferences,
 * prunes old files from the recovery folder, installs a crash handler and, once the privacy policy
 * is agreed, starts analytics. The companion members hand their calls on to AppInitializer.
 */
package com.fentevex.zipmaster.application

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.FileUtil
import com.fentevex.zipmaster.util.SharePreferenceUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import storage.CrashHandler

class PMApplication : Application() {
    companion object {
        var instance: Application? = null
        val appContext: Context get() = AppInitializer.appContext
        fun getContext(): Context = AppInitializer.appContext
        fun initApp() = AppInitializer.initApp()
    }

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before initApp runs, because appContext dereferences instance with !!.
        instance = this

        AppInitializer.initApp()
    }

    object AppInitializer {
        /**
         * Throws NullPointerException if read before onCreate has assigned instance.
         */
        val appContext: Context
            get() = instance!!.baseContext
        fun initApp() {

            // Defaults are written only when the key is missing or empty, so bookmarks saved
            // earlier survive a restart.
            if (TextUtils.isEmpty(
                    SharePreferenceUtil[appContext, "book_marks_json", ""] as String?)) {
                val json = BookmarkUtil.makeCommonBookmarks(appContext)
                SharePreferenceUtil.put(appContext, "book_marks_json", json)
            }
            // recovery: delete files kept longer than the configured number of days
            val recoverDirFileBean =
                CommonUtil.getFileBean(appContext, BookmarkUtil.getRecover(appContext))
            val recoverFileList = FileUtil.getAllChildFiles(appContext,
                recoverDirFileBean.documentFile)
            // An empty recovery folder skips the preference read entirely.
            if (recoverFileList.isNotEmpty()) {
                val recoverDays = SharePreferenceUtil[appContext,
                    "recovery_day",
                    30] as Int
                for (fileBean in recoverFileList) {
                    val documentFile = fileBean.documentFile
                    if (documentFile != null) {
                        val lastModified = documentFile.lastModified()
                        // Example with the default of 30 days: the limit is 2,592,000 seconds. A
                        // file last modified 31 days ago is 2,678,400 seconds old and is deleted.
                        // A file exactly 30 days old is kept, because the test is strict.
                        val ageSeconds = (System.currentTimeMillis() - lastModified)/1000
                        val maxAgeSeconds = recoverDays*86400
                        if (maxAgeSeconds<ageSeconds) {
                            FileUtil.deleteFile(appContext, fileBean)
                        }
                    }
                }
            }

            // The handler installed earlier is handed to CrashHandler rather than dropped.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previousHandler))
            // Analytics starts only after the user has agreed. Without that flag, nothing is sent
            // on this launch.
            if (SharePreferenceUtil[appContext,
                    "AGREE_PRIVACYPOLICY",
                    false] as Boolean) {

                val vendor = CommonUtil.vendor
                UMConfigure.init(instance!!.baseContext,
                    "YOUR_UMENG_APPKEY",
                    vendor.channelName(),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    "")

                // Records the device brand under the launch event name.
                MobclickAgent.onEvent(instance!!.baseContext,
                    "Launch_Device_Model", Build.BRAND)

            }

        }
    }
}
