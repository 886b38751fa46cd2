package unnamed

import android.app.Activity

/** Colours the activity's status bar. */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/** Colours the activity's navigation bar. */
fun Activity.setNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}
