/*
 * Launches three drawer screens, one per test, against stubbed endpoints. Each test waits for an
 * observable end state, the page finishing or a text filling in, and only then checks the request
 * body and what the user is left with.
 */
package com.garnora.chinesia.settings

import android.content.Intent
import com.quatelix.basiclib.net.idleUntil
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.NotificationSettingsNavigator

/** The home drawer's entry screens that are in the build: what each sends, shows and where it leads. */
@RunWith(RobolectricTestRunner::class)
class DrawerEntryScreensTest : BackendTest() {

    @Test
    fun feedbackSendsWhatTheUserWroteAndCloses() {
        val path = "/api/study-user/v1/user/feedback"
        // An empty JSON string is the success reply, so the checks cover what was sent and done,
        // not what came back.
        server.put(path, "\"\"")
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.etFeedbackDesc).setText("the audio stops")
        page.findViewById<android.view.View>(R.id.tvFeedbackSubmit).performClick()
        // Waits for the page to finish itself; the sent body and the confirmation toast are
        // checked only after that.
        idleUntil { page.isFinishing }

        assertEquals("the audio stops", sent(path)["issueDesc"].asString)
        assertEquals(page.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsDeletesTheAccountThenLeavesOnlyTheSignInPage() {
        val path = "/api/study-user/v1/user/cancelAccount"
        server.put(path, "\"\"")
        val page = Robolectric.buildActivity(SettingsEntryActivity::class.java).setup().get()
        page.findViewById<android.view.View>(R.id.tvDeleteAccount).performClick()
        idleUntil { page.isFinishing }

        // After deletion the request carried reason 0, and UserRepo no longer reports a login.
        assertEquals(0, sent(path)["reason"].asInt)
        assertFalse(UserRepo.getInstance().isLoggedIn())
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NotificationSettingsNavigator.LOGIN_PAGE_CLASS, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        // The sign-in page is reached through CommonViewDelegateActivity with the class named by
        // LOGIN_PAGE_CLASS. FLAG_ACTIVITY_CLEAR_TASK drops every earlier activity, so nothing is
        // left behind it.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun studyStatisticsShowWhatTheServerCounted() {
        server.put("/api/study-user/v1/user/userLearnStatistics",
            """{"lessonState":0,"progressInfos":{"learnedWordNum":120,"totalWordNum":600,"learnedLessonNum":4,"totalLessonNum":40,"learnedReadingNum":3,"totalReadingNum":30,"dayStreak":5},"lessonInfos":[]}""")
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), MyStudyStatisticsOverView::class.java)).setup().get()
        val words = page.findViewById<TextView>(R.id.tvStatisticsWords)
        // The statistics are bound once the reply arrives, so the words line turning non-empty is
        // the signal to check.
        idleUntil { words.text.isNotEmpty() }

        // Worked example: learnedWordNum 120 and totalWordNum 600 make the words line, and
        // dayStreak 5 makes the streak line; the lesson and reading counts are sent but not
        // checked.
        assertEquals("Words learned: 120 of 600", words.text.toString())
        assertEquals("Day streak: 5", page.findViewById<TextView>(R.id.tvStatisticsDayStreak).text.toString())
    }
}
