package unnamed

import com.google.gson.Gson

/** Gson conversion of JSON text to a model class. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
