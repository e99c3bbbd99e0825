/*
 * Carries the arguments of one zip or unzip task and hands them to a DataZipUtil.Companion task
 * method when run, with mode picking the method: 0 unzips a list, 1 zips a list of files, and any
 * other value unzips a single FileBean. The untyped data field holds either the List or the
 * FileBean, so it must agree with mode or the cast in run throws ClassCastException.
 */
package com.fentevex.zipmaster.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.List;

public final class DataZipProgressRunnable implements Runnable {
    public final int mode;

    public final Context context;
    public final Object data;
    public final String sourcePath;

    public final String targetPath;
    public final ProgressDialog dialog;

    /**
     * Mode is taken from the caller here; only 0 and 1 read data as a List, so passing 2 or more
     * with a list would cast it to FileBean.
     */
    public DataZipProgressRunnable(List selectedFiles, ProgressDialog dialog, Context context, String zipFileName, String path, int mode) {
        this.mode = mode;
        this.data = selectedFiles;
        this.dialog = dialog;
        this.context = context;
        this.sourcePath = zipFileName;
        this.targetPath = path;
    }

    /**
     * Mode 2 carries the staging folder in sourcePath and the archive's own folder in targetPath.
     */
    public DataZipProgressRunnable(Context context, FileBean fileBean, String stagingPath, ProgressDialog dialog, String filePath) {
        this.mode = 2;
        this.context = context;
        this.data = fileBean;
        this.sourcePath = stagingPath;
        this.dialog = dialog;
        this.targetPath = filePath;
    }

    public void run() {
        switch (this.mode) {
            case 0 -> {
                DataZipUtil.Companion.runUnZipFilesTask((List) this.data, dialog, context, sourcePath, targetPath);
                return;
            }
            case 1 -> {
                DataZipUtil.Companion.runZipFilesTask((List) this.data, this.dialog, this.context, sourcePath, this.targetPath);
                return;
            }
            default -> {
                DataZipUtil.Companion.runUnZipFileTask(this.context, (FileBean) this.data, this.sourcePath, this.dialog, this.targetPath);
                return;
            }
        }
    }
}
