package com.garnora.chinesia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.garnora.chinesia.ui.AppGuideView
import com.garnora.chinesia.ui.SplashActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.touch
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.KeyValueStorage

/**
 * README's start command (not run by default: the name does not end in Test):
 * `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the app as Android does, for a returning user, with the backend stand-in on loopback: the
 * manifest's Application (Robolectric creates it), then the manifest's LAUNCHER activity, then each
 * activity it starts in turn; prints the texts each screen shows. Then the same for a new install (no
 * stored user): the first launch's guide, whose Done is touched on its last page, then the sign-in page.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        /** the app reads its backend from this setting when the Application starts */
        @BeforeClass
        @JvmStatic
        fun backendOnLoopback() {
            // Set once per class so it is in place before Robolectric creates the Application for
            // each test.
            System.setProperty("chinesia.baseUrl", BackendServer.baseUrl)
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Clears earlier requests, so the final list shows only this run's traffic.
        BackendServer.reset()
        println("== Application ${app.javaClass.name}, backend ${AppConfig.baseUrl}")

        // a returning user, stored as a login stores it (LoginHistoryView)
        val login = UserInitData().apply {
            userId = "10001"
            account = "learner@example.com"
            token = "token-10001"
            loginTime = System.currentTimeMillis()
        }
        // Both the init data and the user are saved, as a login saves them; the splash sees a
        // signed-in user.
        UserRepo.getInstance().saveUserInitData(login)
        UserRepo.getInstance().saveUser(login.convertToUser())
        follow(app)
    }

    @Test
    fun startNewInstall() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.reset()
        println("== Application ${app.javaClass.name}, backend ${AppConfig.baseUrl}, a new install")
        val repo = UserRepo.getInstance()
        // A new install has no user, no login history and no guide seen, so the splash shows the
        // guide.
        UserRepo.userDao.deleteAll(null)
        repo.getLoginHistory()?.forEach { repo.deleteLoginHistory(it.userId) }
        KeyValueStorage.putBoolean(SplashActivity.KEY_GUIDE_SHOWN, false)
        follow(app)
    }

    /** the launcher, then each activity started in turn */
    private fun follow(app: android.app.Application) {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        // Stops after 10 screens so a chain of screens that restart each other cannot loop
        // forever.
        while (intent != null && screens < 10) {
            // An intent without a component cannot be built as an activity, so the walk ends
            // there.
            val className = intent.component?.className ?: break
            val cls = try {
                Class.forName(className).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("== $className: not in the build")
                break
            }
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            screens++
            val delegate = intent.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS)
            println("== ${cls.name}" + (delegate?.let { " ($it)" } ?: "") + if (activity.isFinishing) " (finished)" else "")
            texts(activity.window.decorView).forEach { println("   $it") }
            // Opens the drawer without animation so its panel is shown when its texts are read;
            // the panel is taken as the last child.
            drawer(activity.window.decorView)?.let { drawer ->
                drawer.openDrawer(GravityCompat.START, false)
                settle()
                println("   drawer:")
                texts(drawer.getChildAt(drawer.childCount - 1)).forEach { println("     $it") }
            }
            if (delegate == AppGuideView::class.java.name) {
                val pager = activity.findViewById<ViewPager2>(unnamed.R.id.vpGuide)
                // Done is touched on the last page, so the pager jumps there without animating.
                pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
                settle()
                touch(activity.findViewById<View>(unnamed.R.id.btnDone))
                println("   (swiped to the last page, touched Done)")
            }
            // Null when the screen started nothing, which ends the walk.
            intent = shadowOf(app).nextStartedActivity
        }
        println("== requests to the backend: " + BackendServer.received.joinToString { it.path })
    }

    /** lets the screen's requests come back from the backend (at most 3 s) and the main thread run them */
    private fun settle() {
        // Gives up after 3 s, or earlier once 300 ms pass with no new request.
        val end = System.currentTimeMillis() + 3000
        // Starts at -1 so the first pass always counts as a change and starts the quiet timer.
        var count = -1
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (BackendServer.received.size != count) {
                count = BackendServer.received.size
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break
            }
            Thread.yield()
        }
    }

    private fun drawer(v: View): DrawerLayout? = when (v) {
        is DrawerLayout -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { drawer(v.getChildAt(it)) }
        else -> null
    }

    /** the texts the shown views display, in layout order */
    private fun texts(v: View): List<String> = when {
        // A hidden view hides its children too, so nothing under it is read.
        !v.isShown -> emptyList()
        // Blank texts are dropped so empty labels add no lines.
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
