/*
 * Forwards a list-dialog item click to DialogUtil.Companion, with mode picking the handler: 0 for
 * list items, 1 for the list dialog, any other value for file types. The second constructor always
 * sets mode 2, so it reaches the file-type branch, while the first takes mode from the caller. The
 * raw list is passed on with the clicked index in which.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public final class ListDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final List list;
    public final Context context;

    public ListDialogClickListener(List list, Context context, int mode) {
        this.mode = mode;
        this.list = list;
        this.context = context;
    }

    public ListDialogClickListener(Context context, List fileTypeList) {
        this.mode = 2;
        this.context = context;
        this.list = fileTypeList;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0 -> {
                DialogUtil.Companion.onListItemClick(this.list, this.context, dialog, which);
                return;
            }
            case 1 -> {
                DialogUtil.Companion.onListDialogClick(this.list, this.context, dialog, which);
                return;
            }
            default -> {
                DialogUtil.Companion.onFileTypeClick(this.context, this.list, dialog, which);
                return;
            }
        }

    }
}
