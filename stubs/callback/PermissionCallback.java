/*
 * Stand-in for callback.PermissionCallback, part of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it): the outcome of one request.
 */
package callback;

import grant.PermissionState;

public interface PermissionCallback {

    void onAllPermissionOk(PermissionState[] allPermissions);

    /** Called with the permissions that were refused. */
    void onPermissionDenied(PermissionState[] refusedPermissions);
}
