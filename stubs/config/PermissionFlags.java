/*
 * Stand-in for config.PermissionFlags, part of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it).
 */
package config;

public final class PermissionFlags {
    /** Set by the app when it starts a request; PermissionHelper clears it when it reports the outcome. */
    public static boolean handlePermission;

    private PermissionFlags() {
    }
}
