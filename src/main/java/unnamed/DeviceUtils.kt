package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.blankj.utilcode.util.ScreenUtils

/**
 * Screen sizes and the tablet check. isPad masks out everything but the size bits, so LARGE and
 * XLARGE count as tablets, while an undefined size (0) does not.
 */
object DeviceUtils {
    /** the screen's width in px: the whole display with [isRealSize], else the app's window */
    @JvmStatic
    fun getScreenWidth(isRealSize: Boolean): Int =
        if (isRealSize) ScreenUtils.getScreenWidth() else Resources.getSystem().displayMetrics.widthPixels

    /** the screen's height in px: the whole display with [isRealSize], else the app's window */
    @JvmStatic
    fun getScreenHeight(isRealSize: Boolean): Int =
        if (isRealSize) ScreenUtils.getScreenHeight() else Resources.getSystem().displayMetrics.heightPixels

    /** a tablet: a large (or bigger) screen */
    @JvmStatic
    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
