/*
 * Stand-in for grant.PermissionState, part of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it): one permission and whether it is granted.
 */
package grant;

public final class PermissionState {
    public final String permissionName;
    public final boolean granted;

    public PermissionState(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }
}
