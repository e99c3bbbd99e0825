/*
 * Stand-in for permission.PermissionHelper, the request API of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it). It checks each permission and asks Android for the missing ones
 * through the activity on top (its ActivityResultRegistry, which calls
 * ActivityCompat.requestPermissions and hands the answer back), then reports each permission's
 * state to the callback.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.PermissionCallback;
import common.PermissionGroup;
import compat.ContextPermissionChecker;
import config.PermissionFlags;
import grant.PermissionState;
import permissions.PermissionManager;

public final class PermissionHelper {
    private static PermissionHelper instance;
    private int requestCount;

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper init() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Reports at once when every permission of the group is held (an empty group included);
     * otherwise asks for the missing ones and reports when Android answers. With no activity on top
     * to ask through, the current states are reported.
     */
    public void checkAndRequestPermissions(PermissionGroup group, PermissionCallback callback) {
        Activity top = PermissionManager.getInstance().getTopActivity();
        Context context = top != null ? top : PermissionManager.application;
        List<String> missing = new ArrayList<>();
        for (String permission : group.permissions) {
            if (ContextPermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(top instanceof ComponentActivity) || top.isFinishing()) {
            report(context, group, null, callback);
            return;
        }
        String key = "permission_request_" + (requestCount++);
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(((ComponentActivity) top).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), answers -> {
                    launcher.get(0).unregister();
                    report(top, group, answers, callback);
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    private static void report(Context context, PermissionGroup group, Map<String, Boolean> answers,
                               PermissionCallback callback) {
        PermissionFlags.handlePermission = false;
        PermissionState[] all = new PermissionState[group.permissions.length];
        List<PermissionState> refused = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            String permission = group.permissions[i];
            boolean granted = (answers != null && Boolean.TRUE.equals(answers.get(permission)))
                    || ContextPermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            all[i] = new PermissionState(permission, granted);
            if (!granted) {
                refused.add(all[i]);
            }
        }
        if (refused.isEmpty()) {
            callback.onAllPermissionOk(all);
        } else {
            callback.onPermissionDenied(refused.toArray(new PermissionState[0]));
        }
    }
}
