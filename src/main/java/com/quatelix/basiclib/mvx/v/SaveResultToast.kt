/*
 * Shows a centred toast from a shared AtomicReference, which is read only when the callback is
 * invoked, so it reflects the value stored at that moment.
 */
package com.quatelix.basiclib.mvx.v

import com.quatelix.languagelib.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * 根据保存结果弹出居中提示
 */
class SaveResultToast(
    private val saved: AtomicReference<Boolean?>,
    private val page: CommonWebViewPage
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        page.toastCenter(
            if (saved.get() == true) {
                R.string.save_suc
            } else {
                R.string.save_fail
            }
        )
    }
}
