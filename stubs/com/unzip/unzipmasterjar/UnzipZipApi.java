/*
 * Stand-in for com.unzip.unzipmasterjar.UnzipZipApi, the command entry of the native archive engine
 * that no package registry serves. It carries out the 7-Zip-style command line that
 * app/unzip/Unzipper builds, handing the work on to zip4j (zip) and commons-compress with xz (7z);
 * see ArchiveEngine for the command form and the result codes.
 */
package com.unzip.unzipmasterjar;

import android.content.Context;

public final class UnzipZipApi {

    private UnzipZipApi() {
    }

    /**
     * Runs one command; returns 0 on success, non-zero on failure (see ArchiveEngine). The key is
     * the native engine's own configuration key; this stand-in needs none and ignores it.
     */
    public static int executeConfig(String command, ExtractCallback callback, String key, Context context) {
        return ArchiveEngine.execute(command, callback, context);
    }
}
