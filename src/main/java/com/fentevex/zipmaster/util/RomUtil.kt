package com.fentevex.zipmaster.util

import android.os.Build
import android.text.TextUtils
import java.util.Locale

/**
 * Tells which vendor system the device runs, from the vendors' own build properties and, where a
 * vendor sets none, from the build's manufacturer and display strings. The answer is worked out
 * once and kept.
 */
object RomUtil {
    private const val ROM_MIUI = "MIUI"
    private const val ROM_EMUI = "EMUI"
    private const val ROM_OPPO = "OPPO"
    private const val ROM_VIVO = "VIVO"
    private const val ROM_SAMSUNG = "SAMSUNG"
    private const val ROM_QIKU = "QIKU"
    private const val ROM_FLYME = "FLYME"

    private var name: String? = null

    fun isMiui(): Boolean = check(ROM_MIUI)

    fun isEmui(): Boolean = check(ROM_EMUI)

    fun isOppo(): Boolean = check(ROM_OPPO)

    fun isVivo(): Boolean = check(ROM_VIVO)

    fun isSamsung(): Boolean = check(ROM_SAMSUNG)

    fun is360(): Boolean = check(ROM_QIKU)

    fun isFlyme(): Boolean = check(ROM_FLYME)

    /** The system's name, such as MIUI, or the upper-case manufacturer for any other system. */
    fun getName(): String? {
        if (name == null) {
            check("")
        }
        return name
    }

    private fun check(rom: String): Boolean {
        name?.let { return it == rom }
        val found = when {
            !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) -> ROM_MIUI
            !TextUtils.isEmpty(getProp("ro.build.version.emui")) -> ROM_EMUI
            !TextUtils.isEmpty(getProp("ro.build.version.opporom")) -> ROM_OPPO
            !TextUtils.isEmpty(getProp("ro.vivo.os.version")) -> ROM_VIVO
            Build.DISPLAY.uppercase(Locale.US).contains(ROM_FLYME) -> ROM_FLYME
            else -> {
                val manufacturer = Build.MANUFACTURER.uppercase(Locale.US)
                when {
                    manufacturer.contains(ROM_SAMSUNG) -> ROM_SAMSUNG
                    manufacturer.contains(ROM_QIKU) || manufacturer.contains("360") -> ROM_QIKU
                    else -> manufacturer
                }
            }
        }
        name = found
        return found == rom
    }

    /** A system build property, or null when it cannot be read. */
    private fun getProp(key: String): String? {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            get.invoke(null, key) as String?
        } catch (e: Exception) {
            null
        }
    }
}
