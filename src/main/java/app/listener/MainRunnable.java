/*
 * Runs one of three main-screen jobs, chosen by the action code. Action 0 fills in the path stack
 * up to the storage root and asks the handler to refresh. Action 1 opens the side drawer. Any
 * other code stops the swipe-refresh spinner.
 */
package app.listener;

import android.os.Message;

import binding.MainBindingBase;
import storage.StoragePaths;

import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.util.CommonUtil;
import com.fentevex.zipmaster.util.FileUtil;

import java.util.Objects;

public final class MainRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                MainActivity mainActivity = this.activity;

                // Prepend parent folders until the path stack starts at the storage root.
                while (!Objects.equals(mainActivity.pathStack.get(0).getFilePath(), StoragePaths.externalRootPath)) {
                    // Each pass puts the parent of the current first entry in front. For example,
                    // if the root is /r and the stack starts at /r/a/b, the passes add /r/a and
                    // then /r.
                    String fileParentPath = FileUtil.Companion.getFileParentPath(mainActivity.pathStack.get(0).getFilePath());
                    mainActivity.pathStack.add(0, CommonUtil.Companion.getFileBean(mainActivity, fileParentPath));
                }

                // The message carries only the refresh code, so whatever handles it has to read
                // the updated pathStack itself.
                Message message = new Message();
                message.what = mainActivity.refreshMessage;
                mainActivity.handler.sendMessage(message);
                return;
            }
            case 1: {
                MainBindingBase mainBindingBase = this.activity.binding;
                mainBindingBase.drawerLayout.openDrawer(mainBindingBase.navigationView);
                return;
            }
            default: {
                MainBindingBase mainBindingBase = this.activity.binding;
                mainBindingBase.swipeRefresh.setRefreshing(false);
                return;
            }
        }
    }
}
