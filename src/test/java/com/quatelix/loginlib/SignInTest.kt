/*
 * Runs the sign-in flows end to end under Robolectric. The launcher activity starts a second
 * activity: the guide, the new sign-in page or the saved-login list, depending on the guide flag
 * and the stored history. Each step reads the next started intent from the application shadow and
 * builds that activity itself, so open, next and launch must follow the order in which the screens
 * start. Before each test the user table, the login history and the guide flag are reset, and the
 * history is cleared again afterwards. Answers come from the shared test server, and the tests
 * read the recorded request bodies back with sent.
 */
package com.quatelix.loginlib

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garnora.chinesia.ui.HandleAppUpdateActivity
import com.garnora.chinesia.ui.SplashActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.touch
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.loginlib.ui.activity.EmailLoginStepView
import com.quatelix.loginlib.ui.activity.LoginHistoryView
import com.quatelix.loginlib.ui.activity.ManageLoginHistoryView
import com.quatelix.loginlib.ui.activity.NewLoginView
import com.quatelix.loginlib.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppUpdateChecker
import unnamed.KeyValueStorage
import unnamed.NotificationSettingsNavigator

/** Signing in: the launcher's first-launch guide, the sign-in pages, the saved logins. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : BackendTest() {
    /**
     * These are getters rather than stored values, so each access reads the current application
     * and repository instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = UserRepo.getInstance()

    @Before
    fun signedOut() {
        UserRepo.userDao.deleteAll(null)
        forgetLogins()
        KeyValueStorage.putBoolean(SplashActivity.KEY_GUIDE_SHOWN, false)
    }

    @After
    fun forgetLogins() {
        repo.getLoginHistory()?.forEach { repo.deleteLoginHistory(it.userId) }
    }

    /**
     * Builds and sets up the activity named by the intent's component; an intent without a
     * component fails at the !!, so only explicit intents can be opened.
     */
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /**
     * Takes the oldest not-yet-read started intent; when nothing was started it gives null, and
     * the caller's component access then fails.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    private fun launch(): Activity {
        // The launcher activity is opened only for the intent it starts, and the activity returned
        // is the one that intent names.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return open(next())
    }

    /**
     * Polls cond for up to five seconds, draining the main looper each round so callbacks posted
     * by background network work can run. When time runs out, check throws IllegalStateException
     * with the label.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    /**
     * Forces a measure and layout so rows are bound before their children are read.
     */
    private fun rows(page: Activity): RecyclerView = page.findViewById<RecyclerView>(unnamed.R.id.recyclerView).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    /**
     * Only children laid out within the 2000-pixel height are read, which covers the short lists
     * used here.
     */
    private fun accounts(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(unnamed.R.id.tvAccount).text.toString() }

    private fun delegateOf(intent: Intent) = intent.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS)

    @Test
    fun theFirstLaunchShowsTheGuideWhoseDoneLeadsToSignIn() {
        val guide = launch()
        val pager = guide.findViewById<ViewPager2>(unnamed.R.id.vpGuide)
        // Jumps to the last guide page without animation, then idles so the page change settles
        // before the done button is tapped.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        touch(guide.findViewById<View>(unnamed.R.id.btnDone))

        val signIn = next()
        assertEquals(NewLoginView::class.java.name, delegateOf(signIn))
        assertEquals("Sign in with email", open(signIn).findViewById<TextView>(R.id.tvEmailLogin).text.toString())
    }

    @Test
    fun aNewUserSignsInByEmailAndLandsHomeAWrongPasswordStaysOnThePage() {
        KeyValueStorage.putBoolean(SplashActivity.KEY_GUIDE_SHOWN, true)
        val signIn = launch()
        signIn.findViewById<View>(R.id.tvEmailLogin).performClick()
        val emailIntent = next()
        assertEquals(EmailLoginStepView::class.java.name, delegateOf(emailIntent))
        val page = open(emailIntent)
        page.findViewById<EditText>(R.id.etAccount).setText("mei@mail.test")
        page.findViewById<EditText>(R.id.etSecret).setText("wrong")

        // The first attempt gets an error answer with code 1001; the page must stay open and start
        // nothing.
        server.fail(LoginViewModel.PATH_LOGIN_EMAIL, 1001, "Wrong password")
        page.findViewById<View>(R.id.tvLogin).performClick()
        waitFor("the error answer") { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        assertFalse(page.isFinishing)
        assertNull(shadowOf(app).peekNextStartedActivity())

        // The server now answers with a user, so the retry with the new password should sign in
        // and finish the page.
        server.put(LoginViewModel.PATH_LOGIN_EMAIL, """{"userId":"77","account":"mei@mail.test","token":"tok-77"}""")
        page.findViewById<EditText>(R.id.etSecret).setText("secret")
        page.findViewById<View>(R.id.tvLogin).performClick()
        waitFor("home") { page.isFinishing }
        assertEquals(NotificationSettingsNavigator.HOME_ACTIVITY_CLASS, next().component!!.className)
        // sent returns the recorded request body, here used to check the password field that
        // reached the server.
        assertEquals("secret", sent(LoginViewModel.PATH_LOGIN_EMAIL)["password"].asString)
        assertEquals("tok-77", repo.currentUser()!!.token)
        assertEquals("email", repo.getLoginHistory()!!.single().loginPlatformType)
    }

    @Test
    fun savedLoginsSignInAgainAPlatformSignInIsCancelledAndANewerVersionOpensTheUpdatePage() {
        KeyValueStorage.putBoolean(SplashActivity.KEY_GUIDE_SHOWN, true)
        // An update answer is queued so the startup check finds a newer version and opens the
        // update page.
        server.put(AppUpdateChecker.PATH_CHECK_UPDATE, """{"updateVersion":"9.1.0","updateTitle":"New","updateMessage":"Faster","updateUrl":"https://example.invalid/app"}""")
        repo.saveUserInitData(UserInitData().apply { userId = "1"; account = "anna@mail.test"; token = "tok-1"; loginTime = 100; loginPlatformType = "email" })
        repo.saveUserInitData(UserInitData().apply { userId = "2"; account = "ben@gmail.test"; loginTime = 300; loginPlatformType = "google" })
        val history = launch()
        assertEquals(LoginHistoryView::class.java.name, history.intent.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        val list = rows(history)
        // Newest login first, with the sign-in-another-way row after the saved accounts.
        assertEquals(listOf("ben@gmail.test", "anna@mail.test", "Sign in another way"), accounts(list))
        waitFor("the update check") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(HandleAppUpdateActivity::class.java.name, next().component!!.className)

        // The first row is the google record, which was saved without a token; tapping it is
        // expected to show the cancelled toast and leave the page open.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast())
        assertFalse(history.isFinishing)

        // The email record has a token, so tapping it signs in at once: the page finishes, home
        // starts, and that token belongs to the current user.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(history.isFinishing)
        assertEquals(NotificationSettingsNavigator.HOME_ACTIVITY_CLASS, next().component!!.className)
        assertEquals("tok-1", repo.currentUser()!!.token)
    }

    @Test
    fun editingTheSavedLoginsDeletesARecordAndTheListReloads() {
        repo.saveUserInitData(UserInitData().apply { userId = "1"; account = "anna@mail.test"; token = "tok-1"; loginTime = 100 })
        repo.saveUserInitData(UserInitData().apply { userId = "2"; account = "ben@mail.test"; token = "tok-2"; loginTime = 300 })
        val history = open(CommonViewDelegateActivity.newIntent(app, LoginHistoryView::class.java))
        history.findViewById<View>(R.id.editButton).performClick()
        // The edit button opens the manage page for a result; the test later hands its RESULT_OK
        // back to the history page by hand.
        val manageIntent = shadowOf(history).nextStartedActivityForResult
        assertEquals(ManageLoginHistoryView::class.java.name, delegateOf(manageIntent.intent))
        val manage = open(manageIntent.intent)
        rows(manage).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        manage.findViewById<View>(com.quatelix.basiclib.R.id.tvBtnConfirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(manage).resultCode)

        shadowOf(history).receiveResult(manageIntent.intent, Activity.RESULT_OK, null)
        // After the result arrives, the history list reloads without the deleted newer record.
        assertEquals(listOf("anna@mail.test", "Sign in another way"), accounts(rows(history)))
    }
}
