package com.quatelix.maincourse.scenecourse.viewholder

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.quatelix.languagelib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * As a suspend (CoroutineScope) -> Unit, an instance can be passed directly as a launch block.
 */
class RetryToastCoroutine(private val holder: SceneVideoSubtitleReadViewHolder) : suspend (CoroutineScope) -> Unit {

    // Waits a second, closes the word popup and asks the user to retry
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling during this delay skips both the close and the toast.
        delay(1000)
        holder.showOrCancelClickWordPop(false, null)
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.request_fail_retry)
    }

}
