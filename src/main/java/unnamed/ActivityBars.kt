package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Colours the activity's status bar. */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/** Colours the activity's navigation bar. */
fun Activity.setNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}

/**
 * The status bar of a page: [isImmersive] lays the page behind it, [dark] gives it dark icons, [useBlack]
 * colours it black, [transparent] lets the page show through (before useBlack); [navigationBarColor]
 * colours the navigation bar.
 */
fun Activity.setStatusBarMode(
    isImmersive: Boolean,
    dark: Boolean = false,
    useBlack: Boolean = false,
    transparent: Boolean = false,
    navigationBarColor: Int = window.navigationBarColor
) {
    // transparent wins over useBlack; with neither, the current colour stays, so only the layout
    // and icons change.
    val statusBarColor = when {
        transparent -> Color.TRANSPARENT
        useBlack -> Color.BLACK
        else -> window.statusBarColor
    }
    // The two false arguments keep the page off the navigation bar and leave its icons undarkened.
    ViewUtils.setupStatusBar(this, isImmersive, dark, false, false, statusBarColor)
    // Written after setupStatusBar, so this colour is the one that stays. The default is the
    // colour at call time, which leaves the bar as it was.
    window.navigationBarColor = navigationBarColor
}

/**
 * Both system bars: the page behind the status bar, its dark icons, the page behind the navigation bar, its
 * dark icons (as ViewUtils.setupStatusBar, status bar transparent); [hideNavigationBar] hides the navigation bar.
 */
fun Activity.setSystemBarsStyle(
    behindStatusBar: Boolean,
    darkStatusBarIcons: Boolean,
    behindNavigationBar: Boolean,
    darkNavigationBarIcons: Boolean,
    hideNavigationBar: Boolean
) {
    ViewUtils.setupStatusBar(this, behindStatusBar, darkStatusBarIcons, behindNavigationBar, darkNavigationBarIcons, Color.TRANSPARENT)
    if (hideNavigationBar) {
        // These flags are ORed in, so the flags setupStatusBar set are kept. Nothing here clears
        // them, so passing false later does not bring the bar back.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}

/**
 * Immersive system bars (as ViewUtils.setupStatusBar: page behind the status bar, its dark icons, behind the
 * navigation bar, its dark icons; status bar transparent); [darkenBarColor] colours the navigation bar.
 */
fun Activity.applyImmersiveBars(
    behindStatusBar: Boolean,
    darkStatusBarIcons: Boolean,
    behindNavigationBar: Boolean,
    darkNavigationBarIcons: Boolean,
    darkenBarColor: Int = window.navigationBarColor
) {
    ViewUtils.setupStatusBar(this, behindStatusBar, darkStatusBarIcons, behindNavigationBar, darkNavigationBarIcons, Color.TRANSPARENT)
    // Written last, so it wins over any navigation bar colour setupStatusBar set. The default
    // keeps the current colour.
    window.navigationBarColor = darkenBarColor
}
