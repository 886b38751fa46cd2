package common.pay.sdk

import com.tencent.mm.opensdk.modelpay.PayReq

/** An order the server prepared for paying: through Alipay (its order string) or WeChat Pay (a PayReq). */
interface ICanPayOrderInfo {
    fun isAliPayOrder(): Boolean

    fun isWxPayOrder(): Boolean

    fun canPayThisOrder(): Boolean

    /**
     * This is the order string handed to Alipay for an Alipay order.
     */
    fun getAlipayInfo(): String

    fun convert2WxPayReq(): PayReq
}
