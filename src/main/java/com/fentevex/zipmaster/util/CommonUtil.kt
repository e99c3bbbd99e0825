/*
 * Static helpers for an Android file manager: they set up full-screen windows, format timestamps,
 * convert between dp and pixels, and read screen size and package metadata. They also build
 * FileBean records from paths and send rating or share intents. Every member lives in the
 * companion object, so callers use CommonUtil.x without an instance and no state is kept between
 * calls. getFileBean picks one of two private builders by path prefix. startEvaluate and
 * startRating both pick a store package with RomUtil checks, test it with isApkInstalled, and
 * either hand off to launchAppDetail or fall back to a generic market intent.
 */
package com.fentevex.zipmaster.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import storage.Constants
import java.io.File
import java.util.Locale

/**
 * Only a holder for the companion object; nothing here reads or writes instance state.
 */
class CommonUtil {
    companion object {
        /**
         * Joins the localized date and time in getDate, so a call yields the date text, a
         * space-padded bar, then the time text.
         */
        private const val DATE_TIME_FORMAT = "%s | %s"

        /**
         * Sets full screen.
         *
         * 进入全屏模式
         * @param activity the activity
         */
        fun setFullScreen(activity: Activity) {
            // requestWindowFeature must run before the activity sets its content view, or the
            // platform throws, so call this early in onCreate.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = activity.window
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val lp = window.attributes
            // Short-edges mode lets the window draw into the display cutout area on the short
            // edges instead of leaving a black band there.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // These flags sit on the layout params, but the decor view flags set at the end of
            // this method are applied to the view itself.
            lp.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            window.attributes = lp
            // A clear navigation bar colour lets content show through if the bar reappears during
            // immersive mode.
            window.navigationBarColor = ContextCompat.getColor(activity, R.color.clear)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }
        /**
         * Gets date.
         *
         * @param nowLong the now long
         * @return the date
         */
        fun getDate(context: Context, nowLong: Long): String {
            // FORMAT_SHOW_DATE and FORMAT_SHOW_TIME each follow the context's locale, so the two
            // halves keep the device's own date and time patterns.
            return String.format(
                DATE_TIME_FORMAT,
                DateUtils.formatDateTime(context, nowLong, DateUtils.FORMAT_SHOW_DATE),
                DateUtils.formatDateTime(context, nowLong, DateUtils.FORMAT_SHOW_TIME)
            )
        }

        /**
         * Hides the navigation bar.
         *
         * 隐藏导航栏
         * @param view the view
         */
        fun hideNavigationBar(view: View) {
            // Assigning replaces every flag the view had before; sticky immersive lets a swipe
            // show the bar briefly, after which it hides again.
            view.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        /**
         * Gets file bean.
         *
         * @param context  the context
         * @param filePath the file path
         * @return the file bean
         */
        fun getFileBean(context: Context, filePath: String): FileBean {
            // The Constants.ANDROIDDATA_PATH prefix test ignores case, while the MY_FOLDER test is
            // case-sensitive. So a path under the data folder but outside the app's own folder
            // goes through DocumentFile access, and every other path uses java.io.File.
            return if (filePath.startsWith(Constants.ANDROIDDATA_PATH, true) &&
                !filePath.startsWith(Constants.MY_FOLDER.absolutePath, false)
            )
                getDataFileBean(context, filePath)
            else
                getLocalFileBean(filePath)

        }

        /**
         * Gets data file bean.
         *
         * @param context  the context
         * @param filePath the file path
         * @return the data file bean
         */
        private fun getDataFileBean(context: Context, filePath: String): FileBean {
            val fileBean = FileBean()
            // When no DocumentFile comes back, name.toString() on the null result stores the text
            // "null" as filename and isDirectory is false.
            val documentFile = DocumentFileUtils.getDocumentFile(context, filePath, false)
            fileBean.documentFile = documentFile
            fileBean.filePath = filePath
            fileBean.filename = documentFile?.name.toString()
            fileBean.isCheck = false
            fileBean.isDirectory = documentFile != null && documentFile.isDirectory

            return fileBean
        }

        /**
         * Gets local file bean.
         *
         * @param filePath the file path
         * @return the local file bean
         */
        private fun getLocalFileBean(filePath: String): FileBean {
            val fileBean = FileBean()
            val file = File(filePath)
            // fromFile wraps the path even if nothing exists there yet, so this builder never
            // returns a null documentFile.
            fileBean.documentFile = DocumentFile.fromFile(file)
            // absolutePath resolves a relative input against the process working directory, so the
            // stored path can differ from filePath.
            fileBean.filePath = file.absolutePath
            fileBean.filename = file.name
            fileBean.isCheck = false
            fileBean.isDirectory = file.isDirectory

            return fileBean
        }

        /**
         * Gets screen width.
         *
         * @param context the context
         * @return the screen width
         */
        fun getScreenWidth(context: Context): Int {
            val dm: DisplayMetrics = context.getResources().getDisplayMetrics()
            // The cast throws ClassCastException for an application or service context.
            val wm = (context as Activity).windowManager
            // getRealMetrics fills dm with the full display size, including areas covered by
            // system bars, not just the app window.
            wm.defaultDisplay.getRealMetrics(dm)
            return dm.widthPixels
        }

        /**
         * Scale float.
         *
         * @param context the context
         * @return the float
         */
        fun screenScale(context: Context): Float {
            // Density is the dp-to-pixel factor, for example 2.75 on a screen that maps 160 dp to
            // 440 px.
            return context.getResources().getDisplayMetrics().density
        }

        /**
         * Gets screen height.
         *
         * @param context the context
         * @return the screen height
         */
        fun getScreenHeight(context: Context): Int {
            val dm: DisplayMetrics = context.getResources().getDisplayMetrics()
            // This has the same Activity-only requirement and the same in-place overwrite as
            // getScreenWidth.
            val wm = (context as Activity).windowManager
            wm.defaultDisplay.getRealMetrics(dm)
            return dm.heightPixels
        }

        /**
         * Dip 2 px int.
         *
         * @param context  the context
         * @param dipValue the dip value
         * @return the int
         */
        fun dip2px(context: Context, dipValue: Float): Int {
            val scale: Float = context.getResources()
                .getDisplayMetrics().density
            // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 16 dp
            // at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to 44.
            return (dipValue * scale + 0.5f).toInt()
        }

        /**
         * Px 2 dip int.
         *
         * @param context the context
         * @param pxValue the px value
         * @return the int
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale: Float = context.getResources()
                .getDisplayMetrics().density
            // Same rounding in reverse: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86,
            // truncated to 36 dp.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * Is apk in debug.
         *
         * @param context the context
         * @return the boolean
         */
        fun isApkInDebug(context: Context): Boolean {
            return try {
                // FLAG_DEBUGGABLE is one bit of flags, so masking it and comparing with zero tests
                // just that bit.
                val info: ApplicationInfo = context.applicationInfo
                (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 获取版本名称
         *
         * @param context 上下文
         * @return string string
         */
        fun getVersionName(context: Context): String {
            // Falls back to an empty string when the package manager cannot find the app's own
            // package.
            var versionName: String
            try {
                val packageManager =
                    context.applicationContext.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(context.packageName, 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                versionName = ""
            }
            return versionName
        }

        /**
         * Gets buy vip time.
         *
         * @param context the context
         * @return the buy vip time
         */
        fun getBuyVipTime(context: Context): String {
            // Result is whole hours since the first install, as text: 90,000,000 ms elapsed / 1000
            // / 3600 = 25 (integer division drops the remainder), giving "25".
            var vipTime = "0"
            vipTime = try {
                val pManager = context.packageManager
                val dateOfInstall =
                    pManager.getPackageInfo(context.packageName, 0).firstInstallTime
                ((System.currentTimeMillis() - dateOfInstall) / 1000 / 3600).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "0"
            }
            return vipTime
        }

        /**
         * Recomputed on every read. The first RomUtil check that matches wins, and rom always
         * holds RomUtil.getName() as text. The first four branches set configChannelName equal to
         * channel; the next three leave it null; the final branch leaves store and channel null
         * too.
         */
        val vendor: Vendor
            get() {
                val storePackage: String?
                val romName: String
                var configChannelName: String? = null
                val channel: String?
                if (RomUtil.isMiui()) {
                    storePackage = "com.xiaomi.market"
                    romName = RomUtil.getName().toString()
                    channel = "mi"
                    configChannelName = "mi"
                } else if (RomUtil.isEmui()) {
                    storePackage = "com.huawei.appmarket"
                    romName = RomUtil.getName().toString()
                    channel = "hw"
                    configChannelName = "hw"
                } else if (RomUtil.isOppo()) {
                    storePackage = "com.oppo.market"
                    romName = RomUtil.getName().toString()
                    channel = "op"
                    configChannelName = "op"
                } else if (RomUtil.isVivo()) {
                    storePackage = "com.bbk.appstore"
                    romName = RomUtil.getName().toString()
                    channel = "vv"
                    configChannelName = "vv"
                } else if (RomUtil.isSamsung()) {
                    storePackage = "com.sec.android.app.samsungapps"
                    romName = RomUtil.getName().toString()
                    channel = "samsung"
                } else if (RomUtil.is360()) {
                    storePackage = "com.qihoo.appstore"
                    romName = RomUtil.getName().toString()
                    channel = "360"
                } else if (RomUtil.isFlyme()) {
                    storePackage = "com.meizu.mstore"
                    romName = RomUtil.getName().toString()
                    channel = "meizu"
                } else {
                    storePackage = null
                    romName = RomUtil.getName().toString()
                    channel = null
                }
                return Vendor(channel, romName, storePackage, configChannelName)
            }

        /**
         * majorName is the short channel code from the getter, rom the ROM name, store the store
         * package, and configName the optional config channel code.
         */
        class Vendor(var majorName: String?, var rom: String, var store: String?, var configName: String?) {
            fun channelName(): String {
                // Falls back to the ROM name when there is no channel code, so a device matching
                // no branch reports its ROM name instead.
                return if (majorName.isNullOrEmpty()) rom else majorName!!
            }
        }

        fun startEvaluate(context: Context) {
            var packageName: String? = null
            val intent: Intent
            // Only locales whose language starts with "zh" try a device-specific store; all others
            // go straight to the generic market link.
            val language = context.resources.configuration.locale.language
            if (language.lowercase(Locale.getDefault()).startsWith("zh")) {
                // Order matters: the first matching RomUtil check sets the candidate store, and
                // with no match the candidate stays null.
                if (RomUtil.isMiui()) {
                    packageName = "com.xiaomi.market"
                } else if (RomUtil.isEmui()) {
                    packageName = "com.huawei.appmarket"
                } else if (RomUtil.isOppo()) {
                    packageName = "com.oppo.market"
                } else if (RomUtil.is360()) {
                    packageName = "com.qihoo.appstore"
                } else if (RomUtil.isVivo()) {
                    packageName = "com.bbk.appstore"
                } else if (RomUtil.isFlyme()) {
                    packageName = "com.meizu.mstore"
                }
                // A null candidate makes isApkInstalled return false, so an unmatched device falls
                // through to the generic intent.
                if (isApkInstalled(context, packageName)) {
                    launchAppDetail(context, "com.fentevex.zipmaster", packageName)
                    return
                } else if (packageName == "com.oppo.market") {
                    packageName = "com.heytap.market"
                    if (isApkInstalled(context, "com.heytap.market")) {
                        launchAppDetail(context, "com.fentevex.zipmaster", packageName)
                        return
                    } else {
                        intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fentevex.zipmaster")
                        )
                    }
                } else {
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.fentevex.zipmaster")
                    )
                }
            } else {
                intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fentevex.zipmaster"))
            }
            // This runs without FLAG_ACTIVITY_NEW_TASK, so a non-Activity context throws here; a
            // device with no market handler opens nothing. launchAppDetail, by contrast, adds the
            // flag and catches exceptions.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Follows the same store-selection and fallback steps as startEvaluate, with the same
         * behaviour on each path.
         */
        fun startRating(context: Context) {
            var packageName: String? = null
            val intent: Intent
            val language = context.resources.configuration.locale.language
            if (language.lowercase(Locale.getDefault()).startsWith("zh")) {
                if (RomUtil.isMiui()) {
                    packageName = "com.xiaomi.market"
                } else if (RomUtil.isEmui()) {
                    packageName = "com.huawei.appmarket"
                } else if (RomUtil.isOppo()) {
                    packageName = "com.oppo.market"
                } else if (RomUtil.is360()) {
                    packageName = "com.qihoo.appstore"
                } else if (RomUtil.isVivo()) {
                    packageName = "com.bbk.appstore"
                } else if (RomUtil.isFlyme()) {
                    packageName = "com.meizu.mstore"
                }
                if (isApkInstalled(context, packageName)) {
                    launchAppDetail(context, "com.fentevex.zipmaster", packageName)
                    return
                } else if (packageName == "com.oppo.market") {
                    packageName = "com.heytap.market"
                    if (isApkInstalled(context, "com.heytap.market")) {
                        launchAppDetail(context, "com.fentevex.zipmaster", packageName)
                        return
                    } else {
                        intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fentevex.zipmaster")
                        )
                    }
                } else {
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.fentevex.zipmaster")
                    )
                }
            } else {
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.fentevex.zipmaster")
                )
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        private fun launchAppDetail(context: Context, packageName: String?, marketPkg: String?) {
            try {
                // An empty or null app id returns at once without starting anything.
                if (TextUtils.isEmpty(packageName)) return
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (!TextUtils.isEmpty(marketPkg)) {
                    // setPackage limits the view intent to that one store, so another market app
                    // cannot handle it.
                    intent.setPackage(marketPkg)
                }
                // NEW_TASK lets this start from a non-Activity context; any failure, including no
                // matching activity, is caught and only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        fun isApkInstalled(context: Context, packageName: String?): Boolean {
            return try {
                // A null name returns false through the elvis branch, and a missing package
                // returns false through the catch. GET_UNINSTALLED_PACKAGES also matches packages
                // removed while keeping their data.
                packageName?.let {
                    context.packageManager.getApplicationInfo(
                        it,
                        PackageManager.GET_UNINSTALLED_PACKAGES
                    )
                    true
                } ?: false
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isAppExist(context: Context, packageName: String?): Boolean {
            // Null and empty names return false before the package manager is queried, which is
            // why the non-null assertion below cannot fail.
            return if (TextUtils.isEmpty(packageName)) {
                false
            } else try {
                val packageManager = context.packageManager
                packageManager.getPackageInfo(packageName!!, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * 判断一个设备是手机还是平板
         */
        fun isPad(context: Context): Boolean {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay // 默认显示设备
            val dm = DisplayMetrics()
            display.getMetrics(dm)
            // The physical width and height in inches come from pixels divided by dpi, and the
            // diagonal from Pythagoras.
            val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
            val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
            val screenInches = Math.sqrt(x + y)
            // For example, 1080 px at 400 dpi is 2.7 in and 2400 px at 400 dpi is 6 in. The
            // diagonal is sqrt(7.29 + 36) ≈ 6.58 in, under the 7 in threshold, so the device
            // counts as a phone.
            return screenInches >= 7.0
        }

        fun shareFile(context: Context, fileBean: FileBean) {
            // MapTable supplies both the content Uri and the MIME type derived from the file path.
            val uri: Uri = MapTable.getUri(context, fileBean)
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                type = MapTable.getMIMEType(fileBean.filePath)
            }
            // Starts ACTION_SEND directly, with no chooser wrapper, so the system decides how to
            // present the targets.
            context.startActivity(intent)
        }

        fun shareFiles(context: Context, filePathList: List<FileBean>) {
            val uriList = ArrayList<Uri>()
            for (fileBean in filePathList) {
                val uri: Uri = MapTable.getUri(context, fileBean)
                uriList.add(uri)
            }
            // The wildcard type lets files of mixed kinds go in one share; the Uris keep the order
            // of the input list, and an empty list still sends an intent with an empty stream
            // list.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "*/*"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            }
            context.startActivity(intent)
        }
    }
}
