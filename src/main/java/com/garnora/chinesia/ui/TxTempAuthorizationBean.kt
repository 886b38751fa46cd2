/*
 * Holds a temporary authorization, with an expiry time, an expiration string and credentials, and
 * converts those credentials into the speech SDK's TxEvaluationSignInfos.
 */
package com.garnora.chinesia.ui

import com.quatelix.speechsdk.TxEvaluationSignInfos

class TxTempAuthorizationBean {
    // 过期时间
    var expiredTime: Long = 0L
    var expiration: String? = ""
    var credentials: TxTempSecretInfos? = null

    override fun toString(): String {
        return "TxTempAuthorizationBean(expiredTime=$expiredTime, expiration=$expiration, credentials=$credentials)"
    }

    /**
     * Returns null when credentials is null. Otherwise it copies the token, secret id and secret
     * key, with any null field replaced by an empty string.
     */
    fun toTxSignInfosData(): TxEvaluationSignInfos? {
        return credentials?.run {
            TxEvaluationSignInfos().apply {
                setToken(this@run.token ?: "")
                setSecretId(this@run.tmpSecretId ?: "")
                setSecretKey(this@run.tmpSecretKey ?: "")
            }
        }
    }
}
