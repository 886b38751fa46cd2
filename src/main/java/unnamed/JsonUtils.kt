package unnamed

import com.google.gson.Gson

/** Gson conversion of JSON text to a model class, and of a model to JSON text. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)
}
