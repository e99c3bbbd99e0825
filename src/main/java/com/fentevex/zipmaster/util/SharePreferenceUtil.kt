package com.fentevex.zipmaster.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store: one SharedPreferences file for every key. The type of the default
 * value picks how a key is read, and the type of the value how it is written, so a key must be
 * read with a default of the same type it was written with (Boolean, Int, Long, Float or String).
 */
object SharePreferenceUtil {
    private const val FILE_NAME = "zipmaster_settings"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Returns the stored value, or defaultValue when the key is absent; callers cast the result to
     * the type of their default.
     */
    operator fun get(context: Context, key: String, defaultValue: Any): Any {
        val sp = prefs(context)
        return when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
