package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.bean.FileBean;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int action;
    /**
     * The field is typed as Object, so any use of it needs a cast back to the activity.
     */
    public final Object activity;

    /**
     * The action code picks what the refresh does, following the action-switch style of the other
     * listeners.
     */
    public RefreshListener(StatusBarActivity  activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Action 0 reloads the main screen's folder, any other action the recovery screen's folder;
    // either way the spinner is stopped from the screen's main thread queue.
    @Override
    public void onRefresh() {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.reloadCurrentFolder();
                mainActivity.handler.post(new MainRunnable(mainActivity, 2));
                return;
            }
            default: {
                RecoveryActivity recoveryActivity = (RecoveryActivity) this.activity;
                FileBean currentFile = recoveryActivity.getCurrentFile();
                // The folder shown now, or the recovery root when none is set.
                recoveryActivity.loadFiles(currentFile != null ? currentFile.getFilePath() : recoveryActivity.recoveryFilePath);
                recoveryActivity.handler.post(new RecoveryRunnable(recoveryActivity, 0));
                return;
            }
        }
    }
}
