/*
 * A suspend function object that waits two seconds and then fades the container in from
 * transparent while sliding it from the given translationY back to 0. invoke returns once the
 * animation starts, not when it ends.
 */
package com.garnora.chinesia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.quatelix.basiclib.widget.LayerSelectorContainer
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FadeInAnimation(
    val container: LayerSelectorContainer,
    val translationY: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000.milliseconds)

        val animator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(container, "translationY", translationY, 0f)

        AnimatorSet().apply {
            playTogether(animator, translationAnimator)
        }.start()
    }
}
