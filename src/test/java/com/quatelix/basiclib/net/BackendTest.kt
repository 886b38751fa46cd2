package com.quatelix.basiclib.net

import backend.BackendServer
import com.garnora.chinesia.AppInitializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfig

/** Points the app at the shared backend stand-in, as the start does, with a signed-in user. */
abstract class BackendTest {
    protected val server = BackendServer

    @Before
    fun startAgainstBackend() {
        // Reset before each test, so answers and received requests do not carry over from the last
        // test.
        server.reset()
        // Set before initialize(), so the start already sees the server's address.
        AppConfig.baseUrl = server.baseUrl
        AppInitializer().initialize(RuntimeEnvironment.getApplication())
        // A saved user with a token, so requests go out signed in.
        UserRepo.getInstance().saveUser(User().apply {
            userId = "u1"
            token = "tok-1"
            remindDaysFlag = "0000000"
        })
    }

    /**
     * Throws if no user is saved.
     */
    protected fun user(): User = UserRepo.getInstance().currentUser()!!

    /** The JSON body of the last request to [path]. */
    protected fun sent(path: String): JsonObject {
        // Fails with the path named if nothing was sent there. The body must be a JSON object.
        val req = server.last(path)
        assertNotNull("nothing sent to $path", req)
        return JsonParser.parseString(req!!.body).asJsonObject
    }
}

/** Runs the main looper until [done] (requests go over loopback on other threads); fails after 5 s. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // onSpinWait between passes lets the request threads make progress.
        Thread.onSpinWait()
    }
    assertTrue("timed out", done())
}

/** A finger down and up on the middle of [view], handed to its window as the screen hands on touches: the view must be
 *  shown, enabled and have a size. */
fun touch(view: View) {
    // Idled first so pending layout has run before the view is checked and located.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("not shown: $view", view.isShown)
    assertTrue("not enabled: $view", view.isEnabled)
    assertTrue("no size: $view", view.width > 0 && view.height > 0)
    // Window coordinates, to match events handed to the root view. A view at (10, 20) sized 100 by
    // 40 is touched at (60, 40).
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val down = SystemClock.uptimeMillis()
    // Both events go to the root view, so the touch passes through the hierarchy, overlays
    // included. The up comes 50 ms after the down: a short tap.
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The Back key pressed and let go, handed to [activity]'s window as the device hands it on. */
fun pressBack(activity: android.app.Activity) {
    // Down, then up: both are sent so that back handling sees a whole key press.
    activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
    activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
    shadowOf(Looper.getMainLooper()).idle()
}
