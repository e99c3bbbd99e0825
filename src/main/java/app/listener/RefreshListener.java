package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener
        implements
        SwipeRefreshLayout.h_2 {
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

}
