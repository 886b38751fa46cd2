/*
 * Mutable holder for a temporary secret id, secret key and token; all three are nullable and
 * printed by toString.
 */
package com.garnora.chinesia.ui

class TxTempSecretInfos {

    var tmpSecretId: String? = ""

    var tmpSecretKey: String? = ""

    var token: String? = ""

    override fun toString(): String {
        return "TxTempSecretInfos(tmpSecretId=$tmpSecretId, tmpSecretKey=$tmpSecretKey, token=$token)"
    }
}
