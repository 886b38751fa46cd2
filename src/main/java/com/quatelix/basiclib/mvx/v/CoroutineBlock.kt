package com.quatelix.basiclib.mvx.v

import unnamed.CoroutineScope

class CoroutineBlock(val function: suspend CoroutineScope.() -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        function(scope)
    }
}
