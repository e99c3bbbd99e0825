package storage

import android.os.Build
import android.util.Log
import com.fentevex.zipmaster.application.PMApplication
import com.fentevex.zipmaster.util.LogUtil
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes an uncaught exception to the error log through LogUtil, then hands it on to the handler
 * that was installed before this one, so the process still ends the way it would have.
 */
class CrashHandler(private val previousHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val trace = StringWriter()
            throwable.printStackTrace(PrintWriter(trace))
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            LogUtil.INSTANCE.writeLog(
                PMApplication.appContext,
                "$time ${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}" +
                        " thread ${thread.name}\n$trace"
            )
        } catch (e: Throwable) {
            // Logging must not hide the crash; the previous handler still gets it.
            Log.e("CrashHandler", "could not write the crash log", e)
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
