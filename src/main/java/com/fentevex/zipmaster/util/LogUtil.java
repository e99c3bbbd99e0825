/*
 * Logging helpers. Both d overloads log at verbose level, one under the fixed zmlog tag and one
 * under a caller's tag. writeLog appends one line to an error log file under
 * StoragePaths.appExternalDir, first creating the folder and file if needed.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;
import android.util.Log;

import storage.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtil {
    private static final String TAG_ROOT = "zmlog";
    public static final LogUtil INSTANCE = new LogUtil();

    private LogUtil() {
        super();
    }

    /**
     * 日志输出信息
     */
    public final void d(String msg) {
        Log.v(TAG_ROOT, msg);
    }

    /**
     * 日志输出信息 含有标签
     */
    public final void d(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * 将信息追加写入错误日志文件
     */
    public final void writeLog(Context context, String msg) {
        // The log file is errorBug/errorFolder/errorBug.txt under the app's external files folder.
        String dir = StoragePaths.appExternalDir + "/errorBug";
        BufferedWriter writer = null;
        try {
            File folder = new File(dir, "errorFolder");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, "errorBug.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps earlier entries; each call adds one line indented by three spaces.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write("   " + msg + "\n");
        } catch (Exception e) {
            // Failures are only printed. The finally block still closes the writer when it was
            // opened.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
