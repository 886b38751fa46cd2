/*
 * Wraps a suspend lambda with a CoroutineScope receiver as a plain suspend function that takes the
 * scope as its argument.
 */
package com.quatelix.basiclib.mvx.v

import kotlinx.coroutines.CoroutineScope

class CoroutineBlock(val function: suspend CoroutineScope.() -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        function(scope)
    }
}
