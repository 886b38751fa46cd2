/*
 * Parses credential JSON with Gson and checks toTxSignInfosData. The temporary id and key carry
 * over, a null token becomes an empty string, and a reply without a credentials object yields
 * null.
 */
package com.garnora.chinesia.ui

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Tencent speech-evaluation temporary credentials, as the server sends them, turned into the signing infos. */
class TxTempAuthorizationTest {

    @Test
    fun credentialsBecomeSignInfosAndMissingOnesNone() {
        val bean = Gson().fromJson("""{"expiredTime":1760000000,"credentials":{"tmpSecretId":"id-1","tmpSecretKey":"key-1","token":null}}""",
            TxTempAuthorizationBean::class.java)
        // The !! fails the test if full credentials still convert to null.
        val infos = bean.toTxSignInfosData()!!
        assertEquals("id-1", infos.secretId)
        assertEquals("key-1", infos.secretKey)
        assertEquals("", infos.token)

        assertNull(Gson().fromJson("""{"expiredTime":1}""", TxTempAuthorizationBean::class.java).toTxSignInfosData())
    }
}
