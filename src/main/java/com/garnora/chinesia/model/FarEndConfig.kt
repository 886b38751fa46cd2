/*
 * Maps the endpoint keys onto short fields, each empty when its key is missing; tabSort is kept as
 * one raw string.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName

class FarEndConfig {
    // 测试服务器地址
    @SerializedName("serverTestEndpoint")
    var t = ""
    // 正式服务器地址
    @SerializedName("serverProEndpoint")
    var f = ""
    // OSS 地址
    @SerializedName("ossEndpoint")
    var o = ""
    // H5 地址
    @SerializedName("h5Endpoint")
    var h = ""
    @SerializedName("tabSort")
    var tabSort = ""
}
