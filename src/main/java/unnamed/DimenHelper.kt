package unnamed

import android.content.res.Resources
import kotlin.math.roundToInt

/** Display-size helpers: the pixel size of one dp on this device. */
object DimenHelper {
    fun dp1Px(): Int = Resources.getSystem().displayMetrics.density.roundToInt().coerceAtLeast(1)
}
