/*
 * Follows a sign-in through to the pending surveys. The fake email-login reply lists survey page
 * ids 1, 2 and 5, and the login page then starts AppSurveysActivity. The test answers the plan,
 * time and channel pages in order, then checks the three submit bodies, the home start and that
 * the user stays signed in. Requests finish off the main thread and post back to it, so waits pump
 * the main looper.
 */
package com.garnora.chinesia.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.viewmodel.SurveyViewModel
import com.google.gson.JsonParser
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.loginlib.ui.activity.EmailLoginStepView
import com.quatelix.loginlib.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.NotificationSettingsNavigator

/** The survey pages a sign-in leaves pending (AppSurveysActivity): plan, time and channels are sent, then home. */
@RunWith(RobolectricTestRunner::class)
class AppSurveysTest : BackendTest() {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Spins for up to five seconds, idling the main looper each turn so posted callbacks run. When
     * time runs out, check throws with the name of what was awaited, so a stuck flow fails instead
     * of hanging.
     */
    private fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    /**
     * RecyclerView makes no view holders before a layout pass, so the list is measured and laid
     * out in a fixed 1000 by 2000 box first. The !! fails the test if the position still has no
     * holder.
     */
    private fun row(page: android.app.Activity, position: Int): View =
        page.findViewById<RecyclerView>(unnamed.R.id.recyclerView).run {
            measure(0, 0)
            layout(0, 0, 1000, 2000)
            findViewHolderForAdapterPosition(position)!!.itemView
        }

    @After
    fun forgetLogins() {
        val repo = UserRepo.getInstance()
        repo.getLoginHistory()?.forEach { repo.deleteLoginHistory(it.userId) }
    }

    @Test
    fun theChosenPlanTimeAndChannelsAreSentThenHome() {
        // Starts with no stored user, so this sign-in is the one that creates the current user.
        UserRepo.userDao.deleteAll(null)
        server.put(SurveyViewModel.PATH_SUBMIT_SURVEY, "true")
        server.put(LoginViewModel.PATH_LOGIN_EMAIL, """{"userId":"8","account":"li@mail.test","token":"tok-8","showSurveyPageIdsStr":"1,2,5"}""")
        val signIn = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, EmailLoginStepView::class.java)).setup().get()
        signIn.findViewById<EditText>(unnamed.R.id.etAccount).setText("li@mail.test")
        signIn.findViewById<EditText>(unnamed.R.id.etSecret).setText("pw")
        signIn.findViewById<View>(unnamed.R.id.tvLogin).performClick()
        // The login page finishes once the sign-in succeeds, and by then the survey intent has
        // been started.
        idleUntil("the sign-in") { signIn.isFinishing }
        val surveyIntent = shadowOf(app).nextStartedActivity
        assertEquals(AppSurveysActivity::class.java.name, surveyIntent.component!!.className)

        val surveys = Robolectric.buildActivity(AppSurveysActivity::class.java, surveyIntent).setup()
        val page = surveys.get()
        shadowOf(Looper.getMainLooper()).idle()
        row(page, 1).performClick() // 10 minutes a day
        page.findViewById<View>(unnamed.R.id.confirmContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<View>(unnamed.R.id.confirmView).performClick() // the preset 09:00
        shadowOf(Looper.getMainLooper()).idle()
        row(page, 0).performClick() // YouTube
        row(page, 4).performClick() // search engine
        page.findViewById<View>(unnamed.R.id.submitContainer).performClick()
        idleUntil("the channels answer") { page.isFinishing }
        surveys.pause().stop().destroy()

        // Each submit call carries one survey, and comparing them as a set makes the check
        // independent of request order. For example, the plan page sends option 10 under survey id
        // 1.
        val sent = server.received.filter { it.path == SurveyViewModel.PATH_SUBMIT_SURVEY }
            .map { JsonParser.parseString(it.body).asJsonObject["surveys"].toString() }
        assertEquals(setOf("""[{"optionIds":[10],"id":1}]""", """[{"optionIds":[9,0],"id":2}]""", """[{"optionIds":[1,5],"id":5}]"""), sent.toSet())
        // After the last survey, the flow starts the home class named by
        // NotificationSettingsNavigator.
        assertEquals(NotificationSettingsNavigator.HOME_ACTIVITY_CLASS, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(UserRepo.getInstance().isLoggedIn())
    }
}
