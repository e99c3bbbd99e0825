/*
 * Routes a dialog button click to one handler chosen by mode: 0 to the confirm handler, 1 to the
 * settings handler, 2 to the tip handler, and any other value to the permission manager's handler,
 * each getting the context, the dialog and the button.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final Context context;

    public DialogButtonListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0 -> {
                DialogUtil.Companion.onConfirmDialogClick(this.context, dialog, which);
                return;
            }
            case 1 -> {
                DialogUtil.Companion.onSettingDialogClick(this.context, dialog, which);
                return;
            }
            case 2 -> {
                DialogUtil.Companion.onTipDialogClick(this.context, dialog, which);
                return;
            }
            // Every mode outside 0 to 2 lands here, not only 3.
            default -> {
                PermissionManager.Companion.onPermissionDialogClick(this.context, dialog, which);
                return;
            }
        }

    }
}
