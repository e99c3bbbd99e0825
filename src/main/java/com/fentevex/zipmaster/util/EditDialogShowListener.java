/*
 * Runs setup on the EditText when its dialog is shown, choosing by mode: 0 uses the edit-dialog
 * handler and any other value the input-dialog handler, and both also receive the shown dialog.
 */
package com.fentevex.zipmaster.util;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditDialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;

    public final EditText editText;

    public EditDialogShowListener(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    public void onShow(DialogInterface dialog) {
        switch (this.mode) {
            case 0 -> {
                DialogUtil.Companion.onEditDialogShow(this.editText, dialog);
                return;
            }
            default -> {
                DialogUtil.Companion.onInputDialogShow(this.editText, dialog);
                return;
            }
        }

    }
}
