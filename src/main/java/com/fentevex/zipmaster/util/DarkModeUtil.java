/*
 * Singleton with a private constructor and no other members.
 */
package com.fentevex.zipmaster.util;

public final class DarkModeUtil {
    public static final DarkModeUtil INSTANCE = new DarkModeUtil();

    private DarkModeUtil() {
        super();
    }
}
