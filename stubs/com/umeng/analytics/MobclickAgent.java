/*
 * Stand-in for com.umeng.analytics.MobclickAgent, the event API of the Umeng analytics SDK that no
 * package registry serves. It sends nothing anywhere: once UMConfigure.init has run, events are
 * written to the debug log only, so the app's calls run without the SDK and without network.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        log(eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log(eventId, label);
    }

    public static void onResume(Context context) {
        log("resume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause", context.getClass().getSimpleName());
    }

    /** Called before the process is killed, so that pending events are not lost; none are kept here. */
    public static void onKillProcess(Context context) {
        log("kill_process", null);
    }

    private static void log(String eventId, String label) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, label == null ? eventId : eventId + ": " + label);
        }
    }
}
