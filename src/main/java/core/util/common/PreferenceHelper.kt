/*
 * Reads and writes app settings in one private SharedPreferences file, which is fetched again
 * through AppContext on every access. put chooses the typed editor call from the value's runtime
 * type, deletes the key on null and stores any other type as its toString. get chooses the typed
 * read from the default's type, so a value must be read back with a default of the type it was
 * saved with.
 */
package core.util.common

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value settings, kept in one SharedPreferences file. */
object PreferenceHelper {
    private val prefs: SharedPreferences
        get() = AppContext.get().getSharedPreferences("wifi_cloud", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // that follows sees the new value.
        editor.apply()
    }

    operator fun set(key: String, value: Any?) = put(key, value)

    /**
     * Example: put("n", 5) followed by get("n", 0L) calls getLong on an Int entry, and
     * SharedPreferences throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(key: String, default: T): T = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> prefs.getString(key, default as String?)
    } as T

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
}
