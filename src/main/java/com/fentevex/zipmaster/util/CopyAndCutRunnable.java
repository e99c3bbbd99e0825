package com.fentevex.zipmaster.util;

import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.widgets.ProgressBarDialog;

import java.util.List;

/**
 * One main-thread step of a paste of the copy/cut list: operation 0 shows the progress, every
 * other value reports that the item at index could not be pasted.
 */
public final class CopyAndCutRunnable implements Runnable {

    public final List<FileBean> cutFileList;
    public final ProgressBarDialog pb;
    public final int index;
    public final int typeOfOperation;

    public CopyAndCutRunnable(List<FileBean> cutFileList, int index, ProgressBarDialog pb, int whichOperation) {
        super();
        this.cutFileList = cutFileList;
        this.index = index;
        this.pb = pb;
        this.typeOfOperation = whichOperation;
    }

    @Override
    public void run() {
        switch (this.typeOfOperation) {
            case 0:
                DocumentFileUtils.Companion.updateProgress(cutFileList, index, pb);
                return;
            default:
                DocumentFileUtils.Companion.showPasteError(cutFileList, index, pb);
                return;
        }
    }
}
