/*
 * Lists a folder's children for the main screen and sends them to the activity's handler in a
 * loadFilesMessage message, with the list in obj. The order of the constructor arguments picks the
 * mode. Passing (activity, bean) gives mode 0, which looks the folder up by the bean's path.
 * Passing (bean, activity) gives mode 1, which uses the DocumentFile already held by the bean.
 */
package app.listener;

import android.os.Message;

import androidx.documentfile.provider.DocumentFile;

import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.DocumentFileUtils;
import com.fentevex.zipmaster.util.FileUtil;

import java.util.List;

public final class FileLoadTask implements Runnable {
    /**
     * Set only by the constructor that was called, and never changed afterwards.
     */
    public final int mode;
    public final MainActivity activity;
    public final FileBean fileBean;

    public FileLoadTask(MainActivity activity, FileBean fileBean) {
        this.mode = 0;
        this.activity = activity;
        this.fileBean = fileBean;
    }

    public FileLoadTask(FileBean fileBean, MainActivity activity) {
        this.mode = 1;
        this.fileBean = fileBean;
        this.activity = activity;
    }

    // Mode 0 resolves the document file from the path, mode 1 uses the one stored on the bean.
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The path is resolved again here, so this mode works for a bean that has no
                // DocumentFile attached.
                DocumentFile documentFile = DocumentFileUtils.Companion.getDocumentFile(this.activity, this.fileBean.getFilePath(), false);
                List<FileBean> allChildFiles = FileUtil.Companion.getAllChildFiles(this.activity, documentFile);
                Message message = new Message();
                message.obj = allChildFiles;
                message.what = this.activity.loadFilesMessage;
                this.activity.handler.sendMessage(message);
                return;
            }
            default: {
                DocumentFile documentFile = this.fileBean.getDocumentFile();
                // A bean without a DocumentFile sends no message at all, so the activity gets no
                // list for that request.
                if (documentFile != null) {
                    List<FileBean> allChildFiles = FileUtil.Companion.getAllChildFiles(this.activity, documentFile);
                    Message message = new Message();
                    message.obj = allChildFiles;
                    message.what = this.activity.loadFilesMessage;
                    this.activity.handler.sendMessage(message);
                }
                return;
            }
        }
    }
}
