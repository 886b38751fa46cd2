/*
 * Common response envelope that Gson fills from the success, errCode, errMsg and extra keys,
 * carrying a typed payload.
 */
package com.quatelix.basiclib.api.entity

import com.google.gson.annotations.SerializedName

open class BaseApiRespBean<D>: IApiRespDoExtra {
    @SerializedName(value = "success")
    var isSuccess = false
    @SerializedName(value = "errCode")
    var code = -1
    @SerializedName(value = "errMsg")
    var msg: String? = ""
    @SerializedName(value = "extra")
    var s = ""
    open var data: D? = null

    /**
     * The call is forwarded only to payloads that implement IApiRespDoExtra.
     */
    override fun doExtra() {
        data?.let {
            if (it is IApiRespDoExtra) {
                it.doExtra()
            }
        }
    }
    /**
     * Both the flag and code 0 are required; the default code -1 fails.
     */
    fun isSuc() = isSuccess && code == 0

    override fun toString(): String {
        return "BaseApiRespBean(isSuccess=$isSuccess, data=$data, code=$code, msg=$msg)"
    }


}
