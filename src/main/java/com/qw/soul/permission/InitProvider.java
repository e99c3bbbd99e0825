/*
 * Sets up the permission library when the system creates this provider: it keeps the Application
 * in a static field and registers an ActivityWatcher for activity lifecycle callbacks. The static
 * null check means only the first onCreate in a process does this. The query, insert, update,
 * delete and getType overrides serve no data and return null or 0.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import permissions.ActivityWatcher;
import permissions.PermissionManager;

public class InitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        PermissionManager permissionManager = PermissionManager.getInstance();
        // Assumes the provider's context is the Application instance; the cast fails otherwise.
        Application application = (Application) getContext();
        // register the lifecycle callbacks only once per process
        if (PermissionManager.application == null) {
            PermissionManager.application = application;
            ActivityWatcher watcher = permissionManager.activityWatcher;
            if (watcher != null) {
                // Removes any earlier watcher held by the manager before adding a new one, so the
                // manager's watcher is registered at most once.
                application.unregisterActivityLifecycleCallbacks(watcher);
            }
            application.registerActivityLifecycleCallbacks(permissionManager.activityWatcher = new ActivityWatcher());
        }
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
