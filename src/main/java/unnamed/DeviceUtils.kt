package unnamed

import android.content.res.Resources
import com.blankj.utilcode.util.ScreenUtils

object DeviceUtils {
    /** the screen's width in px: the whole display with [isRealSize], else the app's window */
    @JvmStatic
    fun getScreenWidth(isRealSize: Boolean): Int =
        if (isRealSize) ScreenUtils.getScreenWidth() else Resources.getSystem().displayMetrics.widthPixels

    /** the screen's height in px: the whole display with [isRealSize], else the app's window */
    @JvmStatic
    fun getScreenHeight(isRealSize: Boolean): Int =
        if (isRealSize) ScreenUtils.getScreenHeight() else Resources.getSystem().displayMetrics.heightPixels
}
