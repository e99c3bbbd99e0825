/*
 * Dispatches a click in a text-input dialog to one DialogUtil.Companion handler picked by mode,
 * handing it the EditText so the handler can read the typed text. Modes 0 to 3 (rename file, new
 * folder, new file, file input) expect data to be a FileBean; any other mode expects a
 * rename-bookmark listener instead.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fentevex.zipmaster.bean.FileBean;

public final class EditDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final EditText editText;

    public final Context context;
    public final Object data;

    public EditDialogClickListener(EditText editText, Context context, Object data, int mode) {
        this.mode = mode;
        this.editText = editText;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0 -> {
                DialogUtil.Companion.onRenameFileClick(this.editText, this.context, (FileBean) this.data, dialog, which);
                return;
            }
            case 1 -> {
                DialogUtil.Companion.onNewFolderClick(this.editText, this.context, (FileBean) this.data, dialog, which);
                return;
            }
            case 2 -> {
                DialogUtil.Companion.onNewFileClick(this.editText, this.context, (FileBean) this.data, dialog, which);
                return;
            }
            case 3 -> {
                DialogUtil.Companion.onFileInputClick(this.editText, this.context, (FileBean) this.data, dialog, which);
                return;
            }
            // A FileBean in data with a mode above 3, or a negative mode, fails this cast with
            // ClassCastException.
            default -> DialogUtil.Companion.onRenameBookMarkClick(this.editText, this.context, (DialogUtil.Companion.OnRenameBookMarkListener) this.data, dialog, which);
        }

    }
}
