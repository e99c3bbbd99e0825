/*
 * Stand-in for compat.ContextPermissionChecker, part of the runtime-permission library that
 * com.qw.soul.permission.InitProvider and com.fentevex.zipmaster.util.PermissionManager call (no
 * package registry serves it): the permission check on a Context, handed on to ContextCompat.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ContextPermissionChecker {

    private ContextPermissionChecker() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
