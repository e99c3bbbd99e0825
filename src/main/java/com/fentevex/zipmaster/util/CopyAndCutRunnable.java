package com.fentevex.zipmaster.util;

import com.fentevex.zipmaster.widgets.ProgressBarDialog;

/**
 * Posts one progress step for the copy/cut list: operation 0 and every other value use two
 * separate update routines, with index naming the item.
 */
public final class CopyAndCutRunnable implements Runnable {

    public final o5.k_2 cutFileList;
    public final ProgressBarDialog pb;
    public final int index;
    public final int typeOfOperation;

    public CopyAndCutRunnable(o5.k_2 cutFileList, int index, ProgressBarDialog pb, int whichOperation) {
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
                DocumentFileUtils$Companion$copyAndCut$2$1$2.updateProgress(cutFileList, index, pb);
                return;
            default:
                DocumentFileUtils$Companion$copyAndCut$2$1$3.updateProgress(cutFileList, index, pb);
                return;
        }
    }
}
