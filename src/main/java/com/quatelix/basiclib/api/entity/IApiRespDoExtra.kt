/*
 * Hook that the response beans call on themselves and on their payloads.
 */
package com.quatelix.basiclib.api.entity

interface IApiRespDoExtra {
    fun doExtra()
}
