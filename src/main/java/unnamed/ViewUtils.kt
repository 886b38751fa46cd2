package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import com.blankj.utilcode.util.ToastUtils
import java.util.WeakHashMap

/** Small view helpers: visibility, click intervals, sizes, system bars. */
object ViewUtils {

    private const val DEF_CLICK_INTERVAL_MS = 500L
    /**
     * Weak keys drop a view's last click time once the view is no longer held.
     */
    private val sLastClickTs = WeakHashMap<View, Long>()

    @JvmStatic
    fun showToast(textResId: Int) {
        ToastUtils.showShort(textResId)
    }

    /** VISIBLE when isVisible, else GONE */
    @JvmStatic
    fun setVisible(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** INVISIBLE when isInvisible, else VISIBLE */
    @JvmStatic
    fun setInvisible(view: View?, isInvisible: Boolean) {
        view?.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
    }

    /** GONE when isGone, else VISIBLE */
    @JvmStatic
    fun setGone(view: View?, isGone: Boolean) {
        view?.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setEnabled(view: View?, isEnabled: Boolean) {
        view?.isEnabled = isEnabled
    }

    /**
     * false when the same view was clicked less than intervalMs ago (a double tap), so the click is dropped.
     */
    @JvmStatic
    @JvmOverloads
    fun isValidClick(view: View?, intervalMs: Long = DEF_CLICK_INTERVAL_MS): Boolean {
        view ?: return false
        // uptimeMillis does not jump when the user changes the clock.
        val now = SystemClock.uptimeMillis()
        val last = sLastClickTs[view]
        // A gap outside 0 until intervalMs, including a negative one, counts as a new click.
        if (last != null && now - last in 0 until intervalMs) {
            return false
        }
        // Only accepted clicks update the time, so steady tapping still gets one click per
        // interval.
        sLastClickTs[view] = now
        return true
    }

    /** a height for content of [ratioWidth]:[ratioHeight] across the screen's width, at most [maxHeight] */
    @JvmStatic
    fun clampHeight(maxHeight: Int, ratioWidth: Int, ratioHeight: Int): Int =
        minOf(maxHeight, Resources.getSystem().displayMetrics.widthPixels * ratioHeight / ratioWidth)

    @JvmStatic
    fun dp2px(dp: Number): Int {
        val px = dp.toFloat() * Resources.getSystem().displayMetrics.density
        // Rounds half away from zero: 1.5 px gives 2, and -1.5 px gives -2.
        return (if (px >= 0) px + 0.5f else px - 0.5f).toInt()
    }

    /**
     * Status and navigation bars: the page may draw behind the status bar (layoutBehindStatusBar), with dark
     * status bar icons (darkStatusBarIcons), behind the navigation bar (layoutBehindNavigationBar), with dark
     * navigation bar icons (darkNavigationBarIcons); statusBarColor colors the status bar.
     */
    @JvmStatic
    fun setupStatusBar(
        activity: Activity,
        layoutBehindStatusBar: Boolean,
        darkStatusBarIcons: Boolean,
        layoutBehindNavigationBar: Boolean,
        darkNavigationBarIcons: Boolean,
        statusBarColor: Int = 0
    ) {
        val window = activity.window
        // Translucent status must be off for statusBarColor to take effect; the default 0 gives a
        // transparent bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        // Starts from the current flags and only adds to them, so passing false never clears a
        // flag set before.
        var flags = window.decorView.systemUiVisibility
        if (layoutBehindStatusBar) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (layoutBehindNavigationBar) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // The light-bar flags need API 23 and API 26; below those levels the dark-icon request is
        // dropped.
        if (darkStatusBarIcons && Build.VERSION.SDK_INT >= 23) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (darkNavigationBarIcons && Build.VERSION.SDK_INT >= 26) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    /** plays the animator (a set: each of its value animators) back from where it is to its start */
    @JvmStatic
    fun reverseAnimator(animator: Animator) {
        // Animators that are neither a set nor a ValueAnimator are left as they are.
        when (animator) {
            is AnimatorSet -> animator.childAnimations.forEach { reverseAnimator(it) }
            is ValueAnimator -> animator.reverse()
        }
    }

    /** the path with each run of slashes made one ("a//b/" -> "a/b/"); a scheme's "://" stays */
    @JvmStatic
    fun formatPath(path: String): String = path.replace(Regex("(?<!:)/{2,}"), "/")

    /** A resource path the backend gave, as a full address on the backend; full addresses stay as they are. */
    @JvmStatic
    fun completeUrl(url: String?): String = when {
        // Null gives "", and a blank string comes back as it is, so completeUrl never returns
        // null.
        url.isNullOrBlank() -> url ?: ""
        url.startsWith("http://") || url.startsWith("https://") -> url
        else -> AppConfig.baseUrl.trimEnd('/') + "/" + url.trimStart('/')
    }

    /** A backend resource path as an address: with [isNeedAddDomain] a bare path is put under the backend. */
    @JvmStatic
    @JvmOverloads
    fun formatUrl(url: String?, isNeedAddDomain: Boolean = false): String =
        if (isNeedAddDomain) completeUrl(url) else url ?: ""

    /** moves [bar]'s progress from [from] to [to] in a short animation */
    @JvmStatic
    fun animateProgress(bar: ProgressBar, from: Int, to: Int) {
        ObjectAnimator.ofInt(bar, "progress", from, to).setDuration(300).start()
    }

    @JvmStatic
    fun setTextSizeDp(view: android.widget.TextView, sizeDp: Int) {
        // Unlike setTextSize in sp, this size is in dp, so the user's font scale does not change
        // it.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat())
    }

    /** the height that keeps [width] at the ratio [ratioWidth] : [ratioHeight] */
    @JvmStatic
    fun calcHeightByRatio(width: Int, ratioWidth: Int, ratioHeight: Int): Int = width * ratioHeight / ratioWidth
}
