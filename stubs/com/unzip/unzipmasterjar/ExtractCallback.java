/*
 * Stand-in for com.unzip.unzipmasterjar.ExtractCallback, the callback interface of the native
 * archive engine that no package registry serves. Members as app/unzip calls and implements them.
 */
package com.unzip.unzipmasterjar;

public interface ExtractCallback {

    /** The charset for passwords and for entry names the engine cannot otherwise tell; null = UTF-8. */
    String callBackForGetEncoding();

    /** Asked when an archive turns out to be encrypted; null or empty stops the job. */
    String callBackForGetPassword();

    /** Guesses the charset of an entry name stored without the UTF-8 flag; null or empty = no guess. */
    String detectEncoding(byte[] data, int len);

    /** A charset already settled for this archive, or null. */
    String hadDetectEncoding();

    void callBackForExtractProgress(long done, long total);
}
