/*
 * Packages one file job as a Runnable whose constructor fixes mode: the first constructor unzips a
 * single FileBean given a type and a state string, the second copies or cuts that file using the
 * paste list and progress dialog. The shared data and extra fields are untyped, and run casts them
 * back to what the matching constructor stored.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;

import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.widgets.ProgressBarDialog;

import java.util.List;

public final class FileTaskRunnable implements Runnable {

    public final int mode;
    public final FileBean file;
    public final Context context;
    public final Object data;
    public final Object extra;

    public FileTaskRunnable(Context context, String type, FileBean file, String state) {
        this.mode = 0;
        this.context = context;
        this.data = type;
        this.file = file;
        this.extra = state;
    }

    public FileTaskRunnable(FileBean file, Context context, List<FileBean> cutFileList, ProgressBarDialog pb) {
        this.mode = 1;
        this.file = file;
        this.context = context;
        this.data = cutFileList;
        this.extra = pb;
    }

    public void run() {
        switch (this.mode) {
            case 0 -> {
                DataZipUtil.Companion.startUnZipSingle(this.context, (String) this.data, this.file, (String) this.extra);
                return;
            }
            default -> {
                DocumentFileUtils.Companion.copyAndCutFile(this.file, this.context, (List<FileBean>) this.data, (ProgressBarDialog) this.extra);
                return;
            }
        }

    }
}
