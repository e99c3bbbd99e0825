/*
 * Stand-in for com.umeng.commonsdk.UMConfigure, the start-up API of the Umeng analytics SDK that no
 * package registry serves. init only records that analytics were started (after the privacy
 * consent, as PMApplication calls it); nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean initialized;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
