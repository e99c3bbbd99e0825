/*
 * Runs one of two background jobs, chosen by the action code. With action 0, target is a
 * RecoveryActivity and argument is a folder path. The task lists that folder's children and sends
 * the list to the activity's handler in a LOAD_FILES_MESSAGE message. With any other action,
 * target is a ProgressBarDialog and argument is a Context, and both go to runTaskWithProgress.
 */
package app.listener;

import android.content.Context;
import android.os.Message;

import androidx.documentfile.provider.DocumentFile;

import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.DocumentFileUtils;
import com.fentevex.zipmaster.util.FileUtil;
import com.fentevex.zipmaster.widgets.ProgressBarDialog;

import java.util.List;

public final class FileListRunnable implements Runnable {
    public final int action;
    /**
     * Typed as Object because the real type depends on action; if a pair does not match its
     * action, run() throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public FileListRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    // Action 0 lists a folder for the recovery screen, any other action runs the dialog task.
    @Override
    public final void run() {
        switch (action) {
            case 0: {
                RecoveryActivity recoveryActivity = (RecoveryActivity) this.target;
                String filePath = (String) this.argument;
                DocumentFile documentFile = DocumentFileUtils.Companion.getDocumentFile(recoveryActivity, filePath, false);
                List<FileBean> allChildFiles = FileUtil.Companion.getAllChildFiles(recoveryActivity, documentFile);
                // The list goes back through the handler, so the activity gets it on the handler's
                // thread and not on the thread that runs this task.
                Message message = new Message();
                message.obj = allChildFiles;
                message.what = recoveryActivity.LOAD_FILES_MESSAGE;
                recoveryActivity.handler.sendMessage(message);
                return;
            }
            default:
                DocumentFileUtils.Companion.runTaskWithProgress((ProgressBarDialog) this.target, (Context) this.argument);
                return;
        }
    }
}
