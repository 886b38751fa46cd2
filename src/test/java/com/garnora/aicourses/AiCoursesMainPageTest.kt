/*
 * Opens the home screen's ai tab in HomeActivity, with the test server serving the user and the AI
 * config, and walks the page and every activity it starts. That covers the course list per tab,
 * the level and tutor pickers, the course chat (translation, hints, topics, report, spoken
 * messages, word taps) and the chat settings. A page opened by a tap is built with nextPage from
 * the shadow application's next started intent. The chat is reached through openChat, which opens
 * the tab and taps the first course. The home field, set by openAiTab, lets later steps pause,
 * resume and inspect the home screen.
 */
package com.garnora.aicourses

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.ui.HomeActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import unnamed.AiDoubleLangFragment
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.Shadows.shadowOf
import unnamed.AiCoursesMainPageViewBinding

/** The AI tutor page as the home screen's "ai" tab opens it, with the config the backend stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class AiCoursesMainPageTest : BackendTest() {
    /**
     * The reply to this path sets tutor, level and switches; tests replace it or make it fail
     * before opening the tab.
     */
    private val config = "/api/study-home/v1/ai/getConfig"
    private val ai = "/api/study-home/v1/ai"

    /**
     * Same polling loop as in the view-model test, with a 5 s limit: yield, run the main-looper
     * tasks, then fail with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Set by openAiTab. It is used afterwards to reach the fragment manager, to pause and resume
     * the home screen, and to read the activities it starts.
     */
    private lateinit var home: org.robolectric.android.controller.ActivityController<HomeActivity>

    private fun openAiTab(): AiCoursesMainPageViewBinding {
        // The home screen loads the user's details on start; serving a userId lets that request
        // succeed.
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1"}""")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // This local home shadows the field of the same name: below it is the activity, while the
        // field stays the controller.
        val home = home.get()
        // The ai tab is found by its view tag, not by an id.
        home.window.decorView.findViewWithTag<View>("ai").performClick()
        val pages = home.findViewById<android.view.ViewGroup>(com.garnora.chinesia.R.id.flHomePages)
        // The tab pages sit together in flHomePages; the one the click made visible is the AI
        // page, and first throws if none is visible.
        val root = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.visibility == View.VISIBLE }
        return AiCoursesMainPageViewBinding.bind(root)
    }

    @Test
    fun theAiTabShowsTheUsersTutorLevelAndCourseTabs() {
        val vb = openAiTab()
        // contentLayout becomes visible once the config reply has been applied.
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        assertTrue(server.last(config) != null)
        assertEquals("Lily, patient and cheerful", vb.tvTutorDesc.text.toString())
        assertEquals("HSK 2", vb.tvUserLevelInfo.text.toString())
        assertEquals("assets://icons/ai_teacher_female.pag", vb.pagTutorAvatar.path)
        // The tab titles are read from each tab's custom view, in tab order.
        assertEquals(listOf("Bilingual study", "Scene dialogues"), (0 until vb.tabLayout.tabCount).map {
            vb.tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTitle).text.toString()
        })
        assertEquals(View.GONE, vb.emptyLoadingView.visibility)
        // a home tab is a page of its own: no back arrow that would close the app
        assertEquals(View.GONE, vb.ivBack.visibility)
        // the config is kept for the chat's switches
        val store = AiCourseConfigStore.Companion().getInstance()
        // The store keeps the served switches: translate and tips on, scoring off.
        assertTrue(store.isAiTranslateEnabled && store.isReplyTipsEnabled && !store.isEvaluateScoreEnabled)
        // the next tutor's avatar path is completed to an address on the backend
        assertEquals(server.baseUrl + "/img/tutor2.png", store.config.nextAiTutorAvatarUrl)

        // Selecting the second tab moves the pager with it. The ranking button on that page then
        // starts another activity.
        vb.tabLayout.getTabAt(1)!!.select()
        assertEquals(1, vb.viewPager.currentItem)
        assertEquals("Ranking", vb.ivRankEntry2.contentDescription)
        touch(vb.ivRankEntry2)
        assertTrue(shadowOf(home.get()).nextStartedActivity != null)
    }

    @Test
    fun aFailedConfigShowsTheErrorStateAndATapRetries() {
        // A 500 on the config puts the empty-loading view in ERROR and keeps the content hidden.
        server.fail(config, 500, "down")
        val vb = openAiTab()
        idleUntil { vb.emptyLoadingView.mCurLayoutStatus.name == "ERROR" }
        assertEquals(View.GONE, vb.contentLayout.visibility)

        // After reset the config is served again, and a tap on the error layout repeats the
        // request.
        server.reset()
        vb.emptyLoadingView.getStateLayout().performClick()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        assertEquals("HSK 2", vb.tvUserLevelInfo.text.toString())
    }

    /** starts the page the last tap asked for */
    private fun nextPage(): android.app.Activity {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent names CommonViewDelegateActivity and carries the page class in its extras, so
        // building it from this intent shows the requested page.
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java, next).setup().get()
    }

    /**
     * Overloads Kotlin's listOf: given an Activity, it returns that page's recyclerView, while
     * calls with strings still reach the standard listOf, as in the assertions beside it.
     */
    private fun listOf(page: android.app.Activity) = page.findViewById<RecyclerView>(R.id.recyclerView)

    private fun rowTexts(list: RecyclerView, id: Int): List<String> {
        // Only laid-out children are read, so rows outside the laid-out area are missing. Rows
        // without that id are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun eachCourseTabListsItsCoursesFromTheServer() {
        val vb = openAiTab()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        // A lambda, so each poll looks the fragment up again; it gives null until the first
        // AiDoubleLangFragment's root view, its list, exists.
        val list = { home.get().supportFragmentManager.fragments.filterIsInstance<AiDoubleLangFragment>().firstOrNull()?.view as RecyclerView? }
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        // The first tab asks courseList for type 1.
        assertEquals("1", sent("/api/study-home/v1/ai/courseList")["type"].asString)
        assertEquals(listOf("Ordering coffee", "At the bank"), rowTexts(list()!!, R.id.tvTitle))
    }

    @Test
    fun theLevelAndTutorPagesListTheirItemsAndTheChoiceShowsOnTheAiPage() {
        val vb = openAiTab()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }

        vb.tvUserLevelInfo.performClick()
        val levels = nextPage()
        // Waits until at least three rows are bound, the number of levels checked next.
        idleUntil { (listOf(levels).adapter?.itemCount ?: 0) >= 3 }
        assertEquals(listOf("HSK 1", "HSK 2", "HSK 3"), rowTexts(listOf(levels), R.id.tvTitle))
        // the user's level (from the config) is marked
        assertTrue(listOf(levels).getChildAt(1).isSelected)
        // Tapping the third row, HSK 3, saves level l3 and closes the picker.
        listOf(levels).getChildAt(2).performClick()
        idleUntil { levels.isFinishing }
        assertEquals("l3", sent("/api/study-home/v1/ai/saveTutorAndLevel")["levelId"].asString)
        // Pausing and resuming the home screen makes the AI page show the saved choice.
        home.pause().resume()
        assertEquals("HSK 3", vb.tvUserLevelInfo.text.toString())

        vb.flTutorInfos.performClick()
        val tutors = nextPage()
        idleUntil { (listOf(tutors).adapter?.itemCount ?: 0) >= 2 }
        assertEquals(listOf("Lily, patient and cheerful", "Leo, calm and precise"), rowTexts(listOf(tutors), R.id.tvDesc))
        listOf(tutors).getChildAt(1).performClick()
        idleUntil { tutors.isFinishing }
        assertEquals("2", sent("/api/study-home/v1/ai/saveTutorAndLevel")["tutorId"].asString)
        home.pause().resume()
        assertEquals("Leo, calm and precise", vb.tvTutorDesc.text.toString())
        // Choosing the second tutor also switches the avatar from the female to the male
        // animation.
        assertEquals("assets://icons/ai_teacher_male.pag", vb.pagTutorAvatar.path)

        // no levels: the page shows its empty state
        server.put("$ai/levelList", "[]")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-tap filter
        // This new level picker receives the empty list just served.
        vb.tvUserLevelInfo.performClick()
        val noLevels = nextPage()
        // Searches the view tree depth first for the first SuperEmptyLoadingView, since the empty
        // state is not reached by id.
        fun View.emptyState(): SuperEmptyLoadingView? = this as? SuperEmptyLoadingView
            ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).emptyState() } }
        idleUntil { noLevels.window.decorView.emptyState()?.mCurLayoutStatus == SuperEmptyLoadingView.LayoutStatus.EMPTY }
    }

    /**
     * Opens the tab, waits for the course list, taps its first row and builds the chat activity
     * that the tap starts.
     */
    private fun openChat(): android.app.Activity {
        val vb = openAiTab()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        val list = { home.get().supportFragmentManager.fragments.filterIsInstance<AiDoubleLangFragment>().firstOrNull()?.view as RecyclerView? }
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying the list out at 480 by 2000 makes the first row a bound child that
        // can be clicked.
        list()!!.apply { measure(0, 0); layout(0, 0, 480, 2000) }.getChildAt(0).performClick()
        return nextPage()
    }

    /**
     * The texts of every laid-out message bubble, in list order.
     */
    private fun messages(chat: android.app.Activity) = rowTexts(chat.findViewById(R.id.recyclerView), R.id.tvMsgContent)

    @Test
    fun aCourseOpensItsChatWhereMessagesHintsTopicsAndTheReportComeBack() {
        val chat = openChat()
        // createChat is called with the course id c1; the chat's first message is the tutor's
        // greeting.
        idleUntil { messages(chat).isNotEmpty() }
        assertEquals("c1", sent("$ai/createChat")["courseId"].asString)
        assertEquals(listOf("你好！你想喝什么？"), messages(chat))
        // the translate switch is on in the config: the tutor's message comes translated
        idleUntil { rowTexts(chat.findViewById(R.id.recyclerView), R.id.tvTranslate).firstOrNull()?.isNotEmpty() == true }
        // The automatic translation asks for message a0, the greeting.
        assertEquals("a0", sent("$ai/getTran")["messageId"].asString)
        val translate = chat.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.ivTranslate)
        assertEquals("Translate", translate.contentDescription)
        touch(translate) // translated again
        // Counted over all received requests: the second getTran is the one the tap made.
        idleUntil { server.received.count { it.path == "$ai/getTran" } == 2 }

        // Text typed into tvText and confirmed is sent in session s1; the list gains the user's
        // message and the tutor's reply.
        chat.findViewById<TextView>(R.id.tvText).text = "我要拿铁"
        chat.findViewById<View>(R.id.tvBtnConfirm).performClick()
        idleUntil { messages(chat).size == 3 }
        assertEquals(listOf("你好！你想喝什么？", "我要拿铁", "好的，一杯拿铁。"), messages(chat))
        assertEquals("s1", sent("$ai/sendMsg")["sessionId"].asString)
        assertEquals("我要拿铁", sent("$ai/sendMsg")["content"].asString)

        // The hint button shows the guide with a suggested reply and its translation.
        chat.findViewById<View>(R.id.ivTipsState).performClick()
        idleUntil { chat.findViewById<View>(R.id.llAiGuideViews).visibility == View.VISIBLE }
        assertEquals("我要一杯咖啡。", chat.findViewById<TextView>(R.id.tvGuideContent).text.toString())
        assertEquals("I would like a cup of coffee.", chat.findViewById<TextView>(R.id.tvGuideContentTrans).text.toString())

        // The topic button adds exactly one tutor message.
        chat.findViewById<View>(R.id.ivTopic).performClick()
        idleUntil { messages(chat).size == 4 }
        assertEquals("我们聊聊天气吧。", messages(chat).last())

        // The report button asks studyReport for session s1 and shows its score and comment.
        chat.findViewById<View>(R.id.btnActionViewReport).performClick()
        idleUntil { chat.findViewById<View>(R.id.llScoreViews).visibility == View.VISIBLE }
        assertEquals("s1", sent("$ai/studyReport")["sessionId"].asString)
        assertEquals("Score 85", chat.findViewById<TextView>(R.id.tvScore).text.toString())
        assertEquals("Clear and polite.", chat.findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    @Test
    fun aSpokenMessageIsSentScoredAndItsScoreReported() {
        // This config turns scoring on, so a spoken message is scored and its score reported.
        server.put(config, """{"tutorId":"1","levelId":"l2","levelInfo":"HSK 2","openScore":true}""")
        // Recording requires RECORD_AUDIO to be granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        var isSilent = false
        // One source per AudioRecord, under a lock because the recorders read from their own
        // threads. Each source keeps its own served count, so every recorder hears the whole
        // voiced part.
        val sources = HashMap<android.media.AudioRecord, ShadowAudioRecord.AudioRecordSource>()
        // each recorder (the scoring engine's, the speech-to-text's) hears 1.2 s of voice, then silence
        ShadowAudioRecord.setSourceProvider { recorder -> synchronized(sources) { sources.getOrPut(recorder) { object : ShadowAudioRecord.AudioRecordSource {
            var served = 0
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // Once isSilent is set, every later read gives zeros, for the second
                    // recording.
                    audioData[offsetInShorts + i] = if (!isSilent && served + i < 19200) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                // After the voiced part, each read waits 5 ms, which paces the silence that
                // follows.
                if (served > 19200) Thread.sleep(5)
                return sizeInShorts
            }
        } } } }
        try {
            val chat = openChat()
            idleUntil { messages(chat).isNotEmpty() }
            // With the input box empty, the mic button records. Three messages mean the spoken
            // message and the tutor's reply were both added.
            chat.findViewById<View>(R.id.ivMicState).performClick() // the input box is left empty
            idleUntil { messages(chat).size == 3 }
            assertTrue(sent("$ai/sendMsg")["audioUrl"].asString.isNotEmpty())
            // the message is the recognised speech, sent with the recording's length
            assertTrue(messages(chat)[1].isNotBlank() && messages(chat)[1] == sent("$ai/sendMsg")["content"].asString)
            // At least 1200 ms, the length of the voiced part; the silence that follows can make
            // it longer.
            assertTrue(sent("$ai/sendMsg")["audioTime"].asLong >= 1200)
            idleUntil { server.last("$ai/reportMsgScore") != null }
            assertEquals("u1", sent("$ai/reportMsgScore")["userMessageId"].asString)
            val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
            // single also asserts that exactly one shown row carries a score.
            assertTrue(rowTexts(list, R.id.tvEvaluateScore).single().startsWith("Score "))

            isSilent = true // a recording with no speech: nothing is sent
            val mic = chat.findViewById<TextView>(R.id.ivMicState)
            // Two taps start and stop a recording. With only silence, nothing is sent and the
            // button returns to its click-to-record text.
            mic.performClick()
            mic.performClick()
            idleUntil { mic.text.toString() == chat.getString(com.quatelix.languagelib.R.string.click_to_record) }
            assertEquals(3, messages(chat).size)
        } finally {
            // Clears the audio source and the scoring callbacks even when an assertion fails, so
            // later tests start without them.
            ShadowAudioRecord.clearSource()
            unnamed.SpeechEvaluateCallbacks.getInstance().reset()
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aTappedWordOfTheTutorsMessageShowsItsMeaning() {
        val chat = openChat()
        idleUntil { messages(chat).isNotEmpty() }
        val text = chat.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<TextView>(R.id.tvMsgContent)
        // a touch on the left part of 好, the message's second character
        val left = text.layout.getPrimaryHorizontal(1)
        // x lies a quarter of the way into 好, after the view's padding: if 好 spans 40 to 80, x is
        // padding + 40 + 10. y is half of the first line's bottom.
        val x = text.totalPaddingLeft + left + (text.layout.getPrimaryHorizontal(2) - left) / 4
        val y = text.totalPaddingTop + text.layout.getLineBottom(0) / 2f
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        // Waits for both the clickWord request and the toast that shows its reply.
        idleUntil { server.last("$ai/clickWord") != null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("好", sent("$ai/clickWord")["word"].asString)
        // The toast joins the tapped word and the meaning from clickWord's reply.
        assertEquals("好 cat", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChatSettingsTurnASwitchOnTheServer() {
        val chat = openChat()
        idleUntil { messages(chat).isNotEmpty() }
        // Tips are on in the served config, so the tips button is shown.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ivTipsState).visibility)
        // Settings opens a panel of switches; switch3 is the tips switch, checked from the config.
        chat.findViewById<View>(R.id.ivSetting).performClick()
        val tips = chat.findViewById<android.widget.CompoundButton>(R.id.switch3)
        assertTrue(tips.isShown && tips.isChecked)
        tips.performClick()
        idleUntil { chat.findViewById<View>(R.id.ivTipsState).visibility == View.GONE }
        // Turning the switch off saves openTips as false, clears the store's tips switch and hides
        // the tips button.
        assertFalse(sent("$ai/saveSetting")["openTips"].asBoolean)
        assertFalse(AiCourseConfigStore.Companion().getInstance().isReplyTipsEnabled)
    }
}
