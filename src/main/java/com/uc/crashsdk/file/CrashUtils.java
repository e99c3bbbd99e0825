package com.uc.crashsdk.file;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File helpers for XorFileCodec. Every failure is reported through handleThrowable and turns into
 * a null or false result instead of an exception.
 */
public final class CrashUtils {
    private static final String TAG = "CrashUtils";

    private CrashUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (Throwable e) {
            handleThrowable(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content with data; false when it could not be written.
     */
    public static boolean writeBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Throwable e) {
            handleThrowable(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void handleThrowable(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            handleThrowable(e);
        }
    }
}
