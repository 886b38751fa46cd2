/*
 * Suspend callback that shows a message on the page, choosing the toast position from a string
 * type code when it is invoked.
 */
package com.quatelix.basiclib.mvx.v

import kotlinx.coroutines.CoroutineScope

/**
 * 根据类型显示带不同位置（上下中）的吐司
 */
class ToastByTypeDisplay(type: String, page: CommonWebViewPage, msg: String) : suspend (CoroutineScope) -> Unit {

    private val type = type
    private val page = page
    private val message = msg
    override suspend fun invoke(scope: CoroutineScope) {
        // Type "1" shows the toast at the top and "3" at the bottom; any other value centres it.
        when(type) {
            "1" -> page.toastTop(message)
            "3" -> page.toastBottom(message)
            else -> page.toastCenter(message)
        }
    }
}
