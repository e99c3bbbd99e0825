/*
 * Defers one of two DataZipUtil.Companion calls into a Runnable: mode 0 starts unzip listening on
 * a list of file paths with path as the output folder, and mode 1 opens the zip settings popup.
 * Each constructor fixes its own mode, so data always holds the type its branch casts to.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;

import java.util.ArrayList;

public final class DataZipRunnable implements Runnable {
    public final int mode;

    public final Context context;

    public final Object data;

    public final String path;

    /**
     * Mode 1 runs the zip settings popup for the staging folder in path; data holds the folder the
     * archive goes back to.
     */
    public DataZipRunnable(Context context, String path, String parentPath) {
        this.mode = 1;
        this.context = context;
        this.data = parentPath;
        this.path = path;
    }

    public DataZipRunnable(Context context, ArrayList filePaths, String outDirectoryPath) {
        this.mode = 0;
        this.context = context;
        this.data = filePaths;
        this.path = outDirectoryPath;
    }

    public void run() {
        switch (this.mode) {
            case 0 -> {
                // The cast is unchecked, since the list came in as a raw ArrayList.
                DataZipUtil.Companion.startUnZipListening(this.context, (ArrayList<String>) this.data, path);
                return;
            }
            default -> {
                DataZipUtil.Companion.showZipSettingPopup(this.context, this.path, (String) this.data);
                return;
            }
        }

    }
}
