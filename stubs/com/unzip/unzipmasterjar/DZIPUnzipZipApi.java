/*
 * Stand-in for com.unzip.unzipmasterjar.DZIPUnzipZipApi, the native engine's entry for its own
 * "dzip" archive format (no package registry serves it). Here a .dzip file is the plainest working
 * form: an ordinary zip container (zip4j; AES-256 when a password is given) under that extension.
 */
package com.unzip.unzipmasterjar;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DZIPUnzipZipApi {

    private DZIPUnzipZipApi() {
    }

    /**
     * Extracts the dzip archive src into destDir (overwriting); the password comes from the
     * callback when the archive is encrypted. Progress is reported against totalSize when it is
     * given. Returns 0 on success.
     */
    public static int executeExtract(String src, String destDir, long totalSize, ExtractCallback callback,
                                     Context context) {
        return ArchiveEngine.extractZip(new File(src), new File(destDir), true, callback, totalSize);
    }

    /**
     * Packs the files and folders srcs into the dzip archive dest at the given level (0-9, null =
     * 5), encrypted when password is not empty. volumeSize is in MB: 0 writes one file, more
     * splits it into dest.001, dest.002 ... Progress is reported against totalSize when given.
     * Returns 0 on success.
     */
    public static int executeAdd(String[] srcs, String dest, String password, Integer level, int volumeSize,
                                 long totalSize, ExtractCallback callback, Context context) {
        List<File> sources = new ArrayList<>();
        for (String src : srcs) {
            sources.add(new File(src));
        }
        return ArchiveEngine.add(new File(dest), sources, password, level == null ? 5 : level,
                volumeSize * 1024L * 1024L, ArchiveEngine.FORMAT_ZIP, callback, totalSize);
    }
}
