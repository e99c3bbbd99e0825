/*
 * Stand-in for common.PermissionGroup, part of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it): the permissions asked for together.
 */
package common;

public final class PermissionGroup {
    public final String[] permissions;

    public PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }
}
