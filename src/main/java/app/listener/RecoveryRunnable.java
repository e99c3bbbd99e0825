/*
 * Runnable for the recovery screen: action 0 stops the list's refresh spinner, and any other
 * action passes the stored context to DocumentFileUtils.runTask.
 */
package app.listener;

import android.content.Context;

import binding.RecoveryBindingBase;

import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.util.DocumentFileUtils;

public final class RecoveryRunnable implements Runnable {
    public final int action;
    /**
     * Stored as Object but always given as a Context. Action 0 also needs a RecoveryActivity,
     * otherwise the cast throws.
     */
    public final Object activity;

    public RecoveryRunnable(Context  activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                RecoveryActivity recoveryActivity = (RecoveryActivity) this.activity;
                RecoveryBindingBase recoveryBindingBase = recoveryActivity.binding;
                recoveryBindingBase.refreshList.setRefreshing(false);
                return;
            }
            default:
                DocumentFileUtils.Companion.runTask((Context) this.activity);
                return;
        }
    }
}
