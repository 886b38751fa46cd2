package unnamed

import org.json.JSONObject

/** A page that an H5 page in its WebView calls ("android" interface) with an action and its JSON parameters. */
interface JsCallBridge {
    /** handles the H5 page's [action]; true when it was handled */
    fun onJsCall(action: String?, jsonParams: String?): Boolean

    companion object {
        /** the script that calls the H5 page's function [functionName](action, params) */
        @JvmStatic
        fun buildClientCallScript(functionName: String, action: String, jsonParams: String): String =
            "javascript:$functionName(${JSONObject.quote(action)}, ${JSONObject.quote(jsonParams)})"
    }
}
