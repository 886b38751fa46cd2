/*
 * Stores typed settings in a private SharedPreferences file named app_kv, opened lazily from the
 * application instance on first use. put picks a setter from the value's runtime type, and get
 * picks a getter from the default's type, so the two must agree for a key.
 */
package unnamed

import android.content.Context
import com.quatelix.basiclib.LingoPopApplication

/** The app's small settings (flags, switches), kept in SharedPreferences. */
class KeyValueStorage {
    companion object {
        private val prefs by lazy {
            LingoPopApplication.instance.getSharedPreferences("app_kv", Context.MODE_PRIVATE)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> get(key: String, def: T): T {
            // An absent key returns def without a typed read, so a null default works here.
            if (!prefs.contains(key)) return def
            return when (def) {
                is Boolean -> prefs.getBoolean(key, def)
                is Int -> prefs.getInt(key, def)
                is Long -> prefs.getLong(key, def)
                is Float -> prefs.getFloat(key, def)
                else -> prefs.getString(key, def as String?)
            } as T
        }

        @JvmStatic
        fun put(key: String, value: Any?) {
            val editor = prefs.edit()
            when (value) {
                // null removes the key. Types other than Boolean, Int, Long and Float are stored
                // as toString text; for example, the Double 2.5 becomes "2.5" and reads back only
                // with a String default.
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }

        @JvmStatic
        fun getBoolean(key: String, def: Boolean): Boolean = get(key, def)

        @JvmStatic
        fun putBoolean(key: String, value: Boolean) = put(key, value)
    }
}
