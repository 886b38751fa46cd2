package unnamed

import android.content.Context
import kotlin.math.roundToInt

/** dp/sp to pixel conversion with the context's display metrics. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity).roundToInt()
}
