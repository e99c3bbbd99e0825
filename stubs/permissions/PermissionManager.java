/*
 * Stand-in for permissions.PermissionManager, the core of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it). It holds the Application and the ActivityWatcher that InitProvider
 * registers, and through it the activity on top, which permission.PermissionHelper asks Android
 * through.
 */
package permissions;

import android.app.Activity;
import android.app.Application;

public final class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    /** Set once per process by InitProvider. */
    public static Application application;

    public ActivityWatcher activityWatcher;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** The activity last created or resumed and not yet destroyed, or null. */
    public Activity getTopActivity() {
        return activityWatcher != null ? activityWatcher.getTopActivity() : null;
    }
}
