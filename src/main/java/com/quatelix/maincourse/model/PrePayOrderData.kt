/*
 * Holds a prepaid order from the server and serves it to the payment layer as either an Alipay or
 * a WeChat Pay order. doExtra decides which one: it fills the WeChat fields only for order ids
 * starting with "WX". isWxPayOrder then depends on the parsed prepayId, so the channel checks give
 * the WeChat answer only after doExtra has run.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.tencent.mm.opensdk.modelpay.PayReq

import common.pay.sdk.ICanPayOrderInfo

import org.json.JSONObject
import android.text.TextUtils.isEmpty

class PrePayOrderData : ICanPayOrderInfo, IApiRespDoExtra {

    @SerializedName("outTradeNo")
    var prePayOrderId: String = ""

    @SerializedName("orderStr")
    var orderData: String = ""

    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var packageValue: String = ""
    var nonceStr: String = ""
    var timeStamp: String = ""
    var sign: String = ""

    override fun isAliPayOrder(): Boolean {
        // Any order without a prepayId counts as Alipay, including a WX order whose JSON failed to
        // parse.
        return !isWxPayOrder()
    }

    override fun isWxPayOrder(): Boolean {
        return !isEmpty(prepayId)
    }

    override fun canPayThisOrder(): Boolean {
        return !isEmpty(orderData)
    }

    /**
     * The raw orderData string is passed on unchanged.
     */
    override fun getAlipayInfo(): String {
        return orderData
    }

    override fun convert2WxPayReq(): PayReq {
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        return req
    }

    override fun doExtra() {
        // Example: prePayOrderId "WX123" with orderData {"prepayId":"p1"} is parsed, while "AL123"
        // or an empty orderData returns at once.
        if (isEmpty(orderData) || !prePayOrderId.startsWith("WX")) {
            return
        }

        // A malformed orderData makes the JSONObject constructor throw before any field is set.
        // runCatching swallows the error, which leaves all WeChat fields empty; a missing key
        // becomes an empty string through optString.
        kotlin.runCatching {
            val wxPayOrderData = JSONObject(orderData)
            appId = wxPayOrderData.optString("appid", "")
            partnerId = wxPayOrderData.optString("partnerId", "")
            prepayId = wxPayOrderData.optString("prepayId", "")
            packageValue = wxPayOrderData.optString("packageVal", "")
            nonceStr = wxPayOrderData.optString("nonceStr", "")
            timeStamp = wxPayOrderData.optString("timestamp", "")
            sign = wxPayOrderData.optString("sign", "")
        }
    }

}
