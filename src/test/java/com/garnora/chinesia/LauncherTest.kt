/*
 * Starts the app through the package manager's launch intent, which must name SplashActivity.
 * launch builds that activity, runs its queued tasks and returns the intent it started before
 * finishing. Stored users are deleted before each test, so the signed-out case needs no setup,
 * while the signed-in case saves a user first. Both cases expect the next screen to be opened with
 * FLAG_ACTIVITY_CLEAR_TASK, so it becomes the only page.
 */
package com.garnora.chinesia

import android.content.Intent
import android.os.Looper
import com.garnora.chinesia.ui.SplashActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.KeyValueStorage
import unnamed.NotificationSettingsNavigator

/** The app starts as Android starts it: the manifest's LAUNCHER activity, then where it leads. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() {
        UserRepo.userDao.deleteAll(null)
    }

    private fun launch(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aSignedOutUserAfterTheFirstLaunchIsSentToSignInAsTheOnlyPage() {
        // Marks the guide as shown; a new install goes to the guide first, as StartApp describes.
        KeyValueStorage.putBoolean(SplashActivity.KEY_GUIDE_SHOWN, true)
        val next = launch()
        assertEquals(CommonViewDelegateActivity::class.java.name, next.component?.className)
        // Sign-in is shown as a delegate page inside CommonViewDelegateActivity, with its class
        // name taken from NotificationSettingsNavigator.
        assertEquals(NotificationSettingsNavigator.LOGIN_PAGE_CLASS, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aSignedInUserStartsOnTheHomeScreen() {
        UserRepo.getInstance().saveUser(User().apply {
            userId = "u1"
            token = "token-1"
            nickName = "Lin"
        })
        val next = launch()
        assertEquals(NotificationSettingsNavigator.HOME_ACTIVITY_CLASS, next.component?.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
