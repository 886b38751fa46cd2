/*
 * Opens each speak subject page in CommonViewDelegateActivity, feeds the Robolectric microphone a
 * synthetic signal and drives the page with touches while the test backend answers the checks.
 * speak must run before a page records, since it grants the microphone permission and installs the
 * sound source. The isSilent, isVoiceOnly and isPaced flags are read on every buffer, so a test
 * can switch them between recordings. Each page is kept in host so that clearUp can tear it down
 * and remove the source afterwards.
 */
package com.quatelix.maincourse.speak

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.basiclib.net.pressBack
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.speak.model.SpeakKnowledgeInfoData
import com.quatelix.maincourse.speak.model.SpeakKnowledgePageData
import com.quatelix.maincourse.speak.model.SpeakKnowledgeSubjectItem
import com.quatelix.maincourse.speak.subjects.SpeakSubjectListenAndReadView
import com.quatelix.maincourse.speak.subjects.SpeakSubjectReadSentencesView
import com.quatelix.maincourse.speak.subjects.SpeakSubjectSpeechDialogView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.R
import unnamed.SpeakTopSentencesAdapter
import java.time.Duration

/** The speak course's subjects, each opened through CommonViewDelegateActivity with its subject handed in. */
@RunWith(RobolectricTestRunner::class)
class SpeakSubjectsTest : BackendTest() {

    /** a page that joins the shared audio player, left in [clearUp] */
    private var host: ActivityController<CommonViewDelegateActivity>? = null

    /**
     * Runs after each test, even a failing one, so no sound source or joined player carries into
     * the next test.
     */
    @After
    fun clearUp() {
        ShadowAudioRecord.clearSource()
        host?.pause()?.stop()?.destroy() // the page leaves the shared player, as the app's back does
    }

    /** the microphone hears bursts of voice (0.2 s) between silences (0.1 s), or voice only, or nothing */
    private var isSilent = false
    /**
     * Voice with no silences, which the listen-and-read and read-sentences checks use.
     */
    private var isVoiceOnly = false
    /**
     * A 4 ms pause after each read keeps the recording open long enough for the test's start and
     * stop taps.
     */
    private var isPaced = false // served 5 times faster than spoken, not at once

    /**
     * The served counter lives in this call's closure and keeps counting across reads. That way
     * the voice/silence pattern continues from one buffer to the next instead of restarting.
     */
    private fun speak() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var served = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                // A sample is voiced when it falls in the first 3200 of every 4800 served samples.
                // Voiced samples form a square wave of ±8000 that flips every 20 samples, counted
                // within the buffer; silence and the gaps are 0.
                for (i in 0 until size) data[offset + i] = if (!isSilent && (isVoiceOnly || (served + i) % 4800 < 3200)) (if (i / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                served += size
                if (isPaced) Thread.sleep(4)
                return size
            }
        })
    }

    /**
     * Throws when the view is missing, so a wrong id fails at once; text, below, returns null
     * instead, which suits polling.
     */
    private fun <T : View> CommonViewDelegateActivity.view(id: Int): T = window.decorView.findViewById<T?>(id)!!
    private fun CommonViewDelegateActivity.text(id: Int) = window.decorView.findViewById<TextView?>(id)?.text?.toString()

    @Test
    fun aSpokenDialogueAnswerIsCheckedAndANonVipPastTheTriesMeetsTheCountOverPop() {
        speak()
        isPaced = true
        // The intent names the subject view class, which the activity builds as its delegate;
        // setup runs the activity up to resumed.
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), SpeakSubjectSpeechDialogView::class.java)).setup()
            .also { host = it }.get()
        val subject = page.mViewDelegate as SpeakSubjectSpeechDialogView
        val (question, answer) = "http://127.0.0.1/audio/q.mp3" to "http://127.0.0.1/audio/a.mp3"
        fun dialogue(q: String, a: String, pinyin: String) = Hsk3SubjectItemData().apply {
            questionTitle = q; wordChinese = a; wordSpell = pinyin; subjectType = "speech_dialog"; audioUrl = question; answerAudioUrl = answer; doExtra()
        }
        val item = dialogue("你叫什么名字？", "我叫小明。", "wǒ jiào xiǎo míng")
        val next = dialogue("你住在哪儿？", "我住在北京。", "wǒ zhù zài běi jīng")
        // Only the first question is shown now; the second is shown at the end of the first round.
        subject.showSubjectItem(item)
        val path = "/api/study-home/v1/speak/checkSpeechDialog"
        val record = page.view<View>(R.id.btnRecord)
        val hint = page.view<View>(R.id.layoutHint)
        touch(hint.findViewById(R.id.btnHide)) // the answer hint hides under its cover, which shows it again
        touch(hint.findViewById(R.id.btnAction))
        assertTrue(hint.findViewById<View>(R.id.layoutContent).isShown)
        // The player URL is cleared first, so the next assertion proves the play button set it
        // again.
        val player = AudioPlayer.getInstance(page).apply { stopAndResetMediaUrl() }
        touch(page.view(R.id.btnPlay)) // the question plays again
        assertEquals(question, player.curMediaUrl)

        // Round one answers wrong with one try left and round two right with none left, so the
        // third recording below finds no tries.
        for ((isRight, remain) in listOf(false to 1, true to 0)) {
            // Each round's answer is registered before recording so that the check request
            // receives it.
            server.put(path, """{"result":$isRight,"remainNum":$remain,"totalNum":2}""")
            touch(record) // starts recording
            // The test thread sleeps while the paced source feeds the recorder.
            Thread.sleep(400)
            touch(record) // ends it: the recognised text is checked
            val shown = if (isRight) "Well said!" else "Not quite. Try again."
            // Waits for the request, the matching result text and its visibility together, since
            // the pop only appears after the answer arrives.
            idleUntil { server.last(path) != null && page.text(R.id.tvResult) == shown && page.view<View>(R.id.tvResult).isShown }
            val body = sent(path)
            val asked = if (isRight) next else item // the second question follows the first's wrong answer
            assertEquals(asked.questionTitle, body["question"].asString)
            assertEquals(asked.wordChinese, body["answer"].asString)
            assertTrue(body["text"].asString.isNotBlank())
            // The recognised text must begin with the answer shown on the page.
            assertTrue(body["text"].asString.startsWith(page.view<TextView>(R.id.tvAnswer).text.toString()))
            val pop = page.view<View>(R.id.tvResult).parent as View
            val words = pop.findViewById<ViewGroup>(R.id.wordsContainer) // the asked question's answer
            // The pop spells the answer word by word, and the joined characters must equal the
            // subject's spell words.
            assertEquals(asked.spellWordDatas!!.joinToString("") { it.wordText },
                (0 until words.childCount).joinToString("") { words.getChildAt(it).findViewById<TextView>(R.id.tvWord).text })
            if (!isRight) { // the right answer plays; the flag reports the subject
                touch(pop.findViewById(R.id.groupSpeakerView))
                assertEquals(answer, player.curMediaUrl)
                touch(pop.findViewById(R.id.ivFlag))
                assertTrue(item.isReportState)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap filter
            touch(pop.findViewById(R.id.tvBtnRecord)) // "speak again"
            // Clears the recorded requests, so after the last round the check below can show that
            // nothing more was sent.
            server.reset()
            subject.showSubjectItem(next)
        }
        touch(record) // no try left for a non-VIP
        assertTrue(page.view<View>(R.id.tvBtnConfirm).isShown)
        pressBack(page) // the pop is built not to close on Back: it and the page stay
        assertTrue(page.view<View>(R.id.tvBtnConfirm).isShown && !page.isFinishing)
        // With the tries used up, the tap opened the pop without any request reaching the backend.
        assertEquals(null, server.last(path))
    }

    @Test
    fun listenAndReadColoursTheWordsByTheirScore() {
        speak()
        isVoiceOnly = true
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), SpeakSubjectListenAndReadView::class.java)).setup()
            .also { host = it }.get()
        val subject = page.mViewDelegate as SpeakSubjectListenAndReadView
        // serverType 2008 is shown as a single word with its pinyin and translation.
        subject.showSubjectItem(Hsk3SubjectItemData().apply { wordChinese = "好"; wordSpell = "hǎo"; wordTranslate = "good"; serverType = 2008; doExtra() })
        val words = page.view<FlowArrangeSpellWordContainer>(R.id.spellWordContainer)
        fun wordColours() = (0 until words.childCount).mapNotNull { words.getChildAt(it).findViewById<TextView>(R.id.tvWord)?.currentTextColor }
        val record = page.view<View>(R.id.layoutSpeechAction)
        // The word views are added after layout, so the test waits for them.
        idleUntil { wordColours().isNotEmpty() }

        // Voice gives every word the first colour and silence the second. The source is not paced,
        // so each reading finishes without a stop tap.
        for ((silent, colour) in listOf(false to -13326006, true to -1621422)) { // right, wrong
            isSilent = silent
            touch(record) // starts the reading
            idleUntil { wordColours().all { it == colour } } // the reading ends by itself (the microphone's minute is served at once)
            val result = page.view<View>(R.id.tvScore).parent as View
            result.findViewById<View>(R.id.tvBtnRecord).performClick() // "read again"
        }

        // a sentence subject: the word's speaker and translation go, the speaker group plays the sentence
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the last "read again" came too soon after the first
        // This tap on "read again" closes the result and brings back the next button.
        touch((page.view<View>(R.id.tvScore).parent as View).findViewById(R.id.tvBtnRecord))
        assertTrue(page.view<View>(R.id.tvBtnNext).isShown) // back after the reading
        val sentence = "http://127.0.0.1/audio/ni_hao_ma.mp3"
        // serverType 2009 makes this a sentence subject with its own audio URL.
        subject.showSubjectItem(Hsk3SubjectItemData().apply { wordChinese = "你好吗"; audioUrl = sentence; serverType = 2009; doExtra() })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.view<View>(R.id.tvWordTranslate).isShown || page.view<View>(R.id.speakerStatesView).isShown)
        // Stopped first, so the URL checked next can only come from the speaker tap.
        AudioPlayer.getInstance(page).stop()
        touch(page.view(R.id.layoutSpeaker))
        assertEquals(sentence, AudioPlayer.getInstance(page).curMediaUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)) // no recording timer is left to time out
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun readSentencesPlaysTheDialogueInOrderAndScoresTheWholeCard() {
        speak()
        isVoiceOnly = true
        UserRepo.setRemainCorrectCount(3) // the speak page data reports 3 corrections left
        val urls = listOf("http://127.0.0.1/audio/ni_hao.mp3", "http://127.0.0.1/audio/xie_xie.mp3")
        // Each audio gets a 500 ms duration in the shadow player, so under looper time one
        // sentence can end and the next can start.
        urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(500, 0)) }
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), SpeakSubjectReadSentencesView::class.java)).setup()
            .also { host = it }.get()
        val subject = page.mViewDelegate as SpeakSubjectReadSentencesView
        val lines = listOf("你好" to "nǐ hǎo", "谢谢" to "xiè xie").mapIndexed { i, (zh, py) ->
            SpeakKnowledgeInfoData().apply { zhText = zh; pinYin = py; audioUrl = urls[i] }
        }
        // cardType 4 with the sentence list builds the read-sentences card, and doExtra derives
        // its view data first.
        subject.showSubjectItem(SpeakKnowledgeSubjectItem().apply {
            pageData = SpeakKnowledgePageData().apply { cardType = 4; topKnowledgeDatas = lines; doExtra() }
        })
        val player = AudioPlayer.getInstance(page)
        shadowOf(Looper.getMainLooper()).idle() // lays out the list: the sentences are its header
        val sentences = page.view<RecyclerView>(R.id.recyclerView4Sentence).adapter as SpeakTopSentencesAdapter
        // The first sentence starts playing on its own once shown, and the adapter marks it as the
        // one playing.
        assertEquals(urls[0], player.curMediaUrl)
        assertEquals(urls[0], sentences.playingUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)) // the first ends, the second follows
        assertEquals(urls[1], player.curMediaUrl)
        assertEquals(urls[1], sentences.playingUrl)

        val header = page.view<RecyclerView>(R.id.recyclerView4Sentence)
        // Rows 0 and 1 are the two sentences of two characters each, so there are four word
        // colours in all.
        fun wordColours() = (0..1).flatMap { row ->
            val words = header.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<FlowArrangeSpellWordContainer>(R.id.spellWordView)
            (0 until words.childCount).mapNotNull { words.getChildAt(it).findViewById<TextView>(R.id.tvWord)?.currentTextColor }
        }
        assertEquals("Read after me", page.text(R.id.tvFollowRead)) // before any reading
        for ((silent, colour) in listOf(false to -13326006, true to -1621422)) { // right, wrong
            isSilent = silent
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)) // the card is heard to its end
            // From here on the source is paced, so the recording lasts until the second tap.
            isPaced = true
            touch(page.view(R.id.btnAction)) // the whole card is read at once
            // Lets the paced recording gather sound before it is stopped.
            Thread.sleep(400)
            touch(page.view(R.id.btnAction)) // "Tap to finish"
            idleUntil { page.window.decorView.findViewById<View>(R.id.tvScore)?.isShown == true }
            // Voice scores 100 and silence 0.
            assertEquals(if (silent) "0" else "100", page.text(R.id.tvScore))
            assertTrue(wordColours().size == 4 && wordColours().all { it == colour })
            (page.view<View>(R.id.tvScore).parent as View).findViewById<View>(R.id.tvBtnRecord).performClick() // "read again"
        }
    }
}
