package unnamed

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

/** dp/sp to pixel conversion with the context's display metrics. */
object DensityUtils {
    /**
     * Rounds to the nearest pixel. For example, 1.5dp at density 2.75 is 4.125, which gives 4.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /**
     * scaledDensity includes the user's font scale, so the result grows with larger system text.
     */
    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity).roundToInt()
}

/** [dp] in px of the screen */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
