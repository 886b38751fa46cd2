/*
 * Runs one AI chat: initDatasAndListeners creates the chat first, and every later call goes
 * through mViewModel, whose callbacks give a result or, when the result is null, an error text
 * that is toasted. Messages live in one adapter list, where the user's are marked by the local
 * isFromUser flag and the tutor's get tappable characters and translations. A spoken message
 * passes through two recorders: speechHelper writes the audio file, and SpeechViewModel reports
 * the recognised text back through onSttTextChanged. The sending then depends on mIsRecording and
 * mRecordedAudioPath. The feature switches are read from AiCourseConfigStore at each use rather
 * than cached.
 */
package com.garnora.aicourses.ui

import android.Manifest
import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.aicourses.AiCourseConfigStore
import com.garnora.aicourses.R
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.AiCourseData
import com.garnora.aicourses.viewmodel.AiCourseStudyViewMode
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import unnamed.SpeechViewModel
import java.io.File

/**
 * The AI chat of a course: the tutor's messages and the user's, typed or spoken. A tap on a word of the tutor's
 * message tells its meaning, the translate icon translates the message; a spoken message is scored from its
 * recording (when the score switch is on) and the score reported; a reply hint, a new topic and, at the end,
 * the study report are asked for. The settings turn the switches (translation, score, reply hint) on the server.
 */
class AiChatRoomView(context: Context) : BaseViewDelegate(context), SpeechViewModel.SpeechRecordCallback {

    /**
     * Both view models are fetched lazily, on first use.
     */
    private val mViewModel by lazy { getViewModel(AiCourseStudyViewMode::class.java) }
    private val mSpeechViewModel by lazy { getViewModel(SpeechViewModel::class.java) }

    /**
     * Layout id 0 is passed because onCreateDefViewHolder picks the layout by view type.
     */
    private val mAdapter = object : BaseQuickAdapter<AiChatMsgData, BaseViewHolder>(0) {
        // Type 1 is a user row and 0 a tutor row; isFromUser is transient and set only in send, so
        // messages parsed from the server always take the tutor layout.
        override fun getDefItemViewType(position: Int): Int = if (data[position].isFromUser) 1 else 0

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            createBaseViewHolder(parent, if (viewType == 1) R.layout.ai_user_msg_item_view else R.layout.ai_resp_msg_item_view)

        override fun convert(holder: BaseViewHolder, item: AiChatMsgData) {
            if (item.isFromUser) {
                holder.setText(R.id.tvMsgContent, item.msgContent)
                // Empty until the message holds an evaluate result; then the score string, a space
                // and the pronunciation score only.
                holder.setText(R.id.tvEvaluateScore, item.userMsgEvaluateResult?.let {
                    "${getString(LanguageR.string.score)} ${it.pronunciationScore}" } ?: "")
                // User rows stop here, so they never show tappable characters or a translation.
                return
            }
            holder.getView<TextView>(R.id.tvMsgContent).apply {
                // The spans are rebuilt on every bind, one per Han character.
                text = clickableWords(item)
                movementMethod = mWordTouchMethod
            }
            // A message not yet translated shows an empty line rather than a stale one from a
            // recycled row.
            holder.setText(R.id.tvTranslate, item.translation ?: "")
        }
    }

    /**
     * True from the start of a recording until speechHelper's callback ends it, so a second tap
     * stops the recording instead of starting another.
     */
    private var mIsRecording = false
    /**
     * Set by speechHelper's callback and read when the final recognised text arrives.
     */
    private var mRecordedAudioPath: String? = null

    override fun provideVLayoutRes(): Int = R.layout.ai_chat_room_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // The extras read here and in initDatasAndListeners are the ones put by start.
            view<TextView>(R.id.tvHeadCenterTitle).text = mDataIntent?.getStringExtra("title")
            view<RecyclerView>(R.id.recyclerView).let {
                it.layoutManager = LinearLayoutManager(mContext)
                it.adapter = mAdapter
            }
            // A tap on a row's translate icon translates that row's message.
            mAdapter.addChildClickViewIds(R.id.ivTranslate)
            mAdapter.setOnItemChildClickListener { _, _, pos -> translate(mAdapter.getItem(pos)) }
            view<TextView>(R.id.ivTipsState).setText(LanguageR.string.reply_tips)
            view<TextView>(R.id.ivTopic).setText(LanguageR.string.change_topic)
            view<TextView>(R.id.btnActionViewReport).setText(LanguageR.string.finish_and_view_report)
            view<TextView>(R.id.ivMicState).setText(LanguageR.string.click_to_record)
            view<TextView>(R.id.tvBtnConfirm).setText(LanguageR.string.send)
            view<TextView>(R.id.ivSetting).setText(LanguageR.string.dialogue_setting)
            view<TextView>(R.id.switch1).setText(LanguageR.string.translate_setting)
            view<TextView>(R.id.switch2).setText(LanguageR.string.evaluate_score_setting)
            view<TextView>(R.id.switch3).setText(LanguageR.string.reply_tips)
            bindOnClickListener(view(R.id.ivHeadBack), view(R.id.ivTipsState), view(R.id.ivTopic), view(R.id.ivSetting),
                view(R.id.btnActionViewReport), view(R.id.ivMicState), view(R.id.tvBtnConfirm),
                view(R.id.switch1), view(R.id.switch2), view(R.id.switch3))
            showSwitches()
        }
    }

    /** the feature switches as the config holds them; the reply hint only when its switch is on */
    private fun showSwitches() {
        // The store is read again on each call, so after a save the switches show whatever the
        // store then holds.
        val store = AiCourseConfigStore.Companion().getInstance()
        view<CompoundButton>(R.id.switch1).isChecked = store.isAiTranslateEnabled
        view<CompoundButton>(R.id.switch2).isChecked = store.isEvaluateScoreEnabled
        view<CompoundButton>(R.id.switch3).isChecked = store.isReplyTipsEnabled
        view<View>(R.id.ivTipsState).visibility = if (store.isReplyTipsEnabled) View.VISIBLE else View.GONE
    }

    /** saves the switch [v] turned; a refusal turns it back */
    private fun saveSwitch(v: View) {
        val isOn = (v as CompoundButton).isChecked
        // Only the tapped switch passes a Boolean and the other two pass null; turning switch2 on
        // passes (null, true, null).
        mViewModel.saveAiConfigSetting(isOn.takeIf { v.id == R.id.switch1 }, isOn.takeIf { v.id == R.id.switch2 },
            isOn.takeIf { v.id == R.id.switch3 }) { msg ->
            if (msg.isNotBlank()) toastCenter(msg)
            // Re-reading the store turns a refused switch back and also shows or hides the
            // reply-hint icon to match switch3.
            showSwitches()
        }
    }

    override fun initDatasAndListeners() {
        // A missing extra becomes an empty string; on success the tutor's opening message is added
        // and translated when translation is on.
        mViewModel.createAiChat(mDataIntent?.getStringExtra("courseType") ?: "", mDataIntent?.getStringExtra("courseId") ?: "") { room, error ->
            if (room == null) toastCenter(error ?: "") else room.firstMsg?.let { addTutorMsg(it) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivHeadBack -> finish()
            R.id.ivSetting -> view<View>(R.id.groupOfOptViews).let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            // CompoundButton toggles its checked state before calling onClick, so saveSwitch reads
            // the new value.
            R.id.switch1, R.id.switch2, R.id.switch3 -> saveSwitch(v)
            R.id.tvBtnConfirm -> {
                val input = view<TextView>(R.id.tvText)
                // Input that is empty after trimming is ignored and stays in the field.
                val content = input.text.toString().trim()
                if (content.isNotEmpty()) {
                    input.text = ""
                    send(AiChatMsgData().also { it.msgContent = content })
                }
            }
            R.id.ivMicState -> toggleRecording()
            // The hint stays in the guide views until a later hint replaces it.
            R.id.ivTipsState -> mViewModel.getAiReplyHint { hint, error ->
                if (hint == null) toastCenter(error ?: "") else {
                    view<View>(R.id.llAiGuideViews).visibility = View.VISIBLE
                    view<TextView>(R.id.tvGuideContent).text = hint.contentZh
                    view<TextView>(R.id.tvGuideContentTrans).text = hint.contentTranslate
                }
            }
            // A new topic arrives as a tutor message, so it scrolls into view and is
            // auto-translated like any other.
            R.id.ivTopic -> mViewModel.changeChatTopic { msg, error -> if (msg == null) toastCenter(error ?: "") else addTutorMsg(msg) }
            // On success the report is shown in the score views.
            R.id.btnActionViewReport -> mViewModel.getStudyReport { report, error ->
                if (report == null) toastCenter(error ?: "") else {
                    view<View>(R.id.llScoreViews).visibility = View.VISIBLE
                    view<TextView>(R.id.tvTitle).setText(LanguageR.string.conversation_report)
                    view<TextView>(R.id.tvScore).text = "${getString(LanguageR.string.score)} ${report.score}"
                    view<TextView>(R.id.tvDesc).text = report.comment
                }
            }
        }
    }

    /** records a spoken message (its text recognised from the speech as it is recorded), or ends the recording */
    private fun toggleRecording() {
        // Without the permission this tap only asks for it; recording starts on a later tap.
        if (!isHasPermission(Manifest.permission.RECORD_AUDIO)) {
            reqPermissions(REQ_MIC, Manifest.permission.RECORD_AUDIO)
            return
        }
        val micView = view<TextView>(R.id.ivMicState)
        // The flag and the button text are reset in startRecord's callback, not here.
        if (mIsRecording) {
            mViewModel.speechHelper.stopRecord()
            return
        }
        // Two recorders start: SpeechViewModel recognises the speech for onSttTextChanged, and
        // speechHelper writes the audio file.
        mIsRecording = true
        micView.setText(LanguageR.string.click_stop_record)
        mSpeechViewModel.bindCallback(this).startRecord()
        // A null audioPath means the recording failed.
        mViewModel.speechHelper.startRecord { audioPath, _ ->
            mIsRecording = false
            micView.setText(LanguageR.string.click_to_record)
            // The path is set before SpeechViewModel stops, so onSttTextChanged can already read
            // it when the final text comes.
            mRecordedAudioPath = audioPath
            mSpeechViewModel.stopRecord(audioPath != null) // the recognised text follows
            if (audioPath == null) toastCenter(LanguageR.string.recording_failed_retry)
        }
    }

    /** the spoken message's text, once the recording ended: sent with the recording and its length (none: nothing sent) */
    override fun onSttTextChanged(changedText: String, wholeText: String, isFinal: Boolean) {
        // A 32,044-byte file gives (32044 - 44) / 32 = 1000 ms.
        val audioPath = mRecordedAudioPath
        // Partial or blank text is ignored, and without a recorded path nothing is sent.
        if (!isFinal || wholeText.isBlank() || audioPath == null) return
        // the recording is a 16 kHz 16-bit mono WAV: 32 bytes a millisecond after its 44-byte header
        send(AiChatMsgData().also { it.msgContent = wholeText; it.audioUrl = audioPath; it.audioTime = (File(audioPath).length() - 44) / 32 })
    }

    /**
     * The user's message is shown at once; if the send fails, it stays in the list without a
     * server id.
     */
    private fun send(userMsg: AiChatMsgData) {
        userMsg.isFromUser = true
        mAdapter.addData(userMsg)
        // A typed message has an empty audioUrl, sent as null, and an audioTime of 0.
        mViewModel.sendMsg(userMsg.msgContent, userMsg.audioUrl.ifEmpty { null }, userMsg.audioTime) { reply, error ->
            if (reply == null) {
                toastCenter(error ?: "")
                return@sendMsg
            }
            // The user's message gets its server id only from the reply, so evaluation has to wait
            // until here.
            userMsg.msgId = reply.userMsgId
            addTutorMsg(reply)
            // Only spoken messages are scored, and only when the score switch is on at reply time.
            if (userMsg.audioUrl.isNotEmpty() && AiCourseConfigStore.Companion().getInstance().isEvaluateScoreEnabled) {
                mViewModel.evaluateUserMsg(userMsg) { result, _ ->
                    if (result != null) {
                        // The row is rebound so its score line appears.
                        mAdapter.notifyItemChanged(mAdapter.getItemPosition(userMsg))
                        // The report's result is not used here.
                        mViewModel.getMsgEvaluateReport(userMsg) { _, _ -> }
                    }
                }
            }
        }
    }

    private fun addTutorMsg(msg: AiChatMsgData) {
        mAdapter.addData(msg)
        // Tutor messages scroll the list to the end; user messages added in send do not.
        view<RecyclerView>(R.id.recyclerView).scrollToPosition(mAdapter.itemCount - 1)
        if (AiCourseConfigStore.Companion().getInstance().isAiTranslateEnabled) {
            translate(msg)
        }
    }

    private fun translate(msg: AiChatMsgData) {
        // The same message instance is updated, so getItemPosition finds its row.
        mViewModel.translateText(msg.msgId, msg.msgContent) { text, error ->
            if (text == null) toastCenter(error ?: "") else {
                msg.translation = text
                mAdapter.notifyItemChanged(mAdapter.getItemPosition(msg))
            }
        }
    }

    /**
     * a touch on the message taps the link of the character under it (LinkMovementMethod takes the character edge
     * nearest the touch, so on a character's left half it found the link of the character before)
     */
    private val mWordTouchMethod = object : LinkMovementMethod() {
        // Only down and up are handled here; moves and cancels take the default handling.
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_DOWN) return super.onTouchEvent(widget, buffer, event)
            val layout = widget.layout
            // The touch x is turned into layout coordinates by removing the total left padding and
            // adding the scroll.
            val x = event.x - widget.totalPaddingLeft + widget.scrollX
            var off = layout.getOffsetForHorizontal(layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY), x)
            // For a character spanning offsets 3 to 4: a touch on its left half finds offset 3,
            // whose edge is not past x, so it is kept; a touch on its right half finds 4, whose
            // edge is past x, so it becomes 3.
            if (layout.getPrimaryHorizontal(off) > x) off-- // the nearest edge is the touched character's right one
            val link = buffer.getSpans(off, off + 1, ClickableSpan::class.java).firstOrNull()
            // On down the character is selected as feedback, and on up its span is clicked.
            if (link == null) Selection.removeSelection(buffer)
            else if (event.action == MotionEvent.ACTION_UP) link.onClick(widget)
            else Selection.setSelection(buffer, off, off + 1)
            // The touch is consumed only when it lands on a tappable character.
            return link != null
        }
    }

    /** the message with each Chinese character a word to tap: its meaning is shown */
    private fun clickableWords(msg: AiChatMsgData): SpannableString {
        // A character outside the Basic Multilingual Plane is two UTF-16 units, neither of which
        // is Han, so it gets no span.
        val text = SpannableString(msg.msgContent)
        msg.msgContent.forEachIndexed { index, ch ->
            if (Character.UnicodeScript.of(ch.code) == Character.UnicodeScript.HAN) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Sends the message id and the single character; the toast shows the word
                        // and its translation, or the error.
                        mViewModel.clickWord(msg.msgId, ch.toString()) { word, error ->
                            toastCenter(if (word == null) error ?: "" else "${word.contentZh} ${word.contentTranslate}")
                        }
                    }
                }, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }

    companion object {
        /**
         * Request code for the microphone permission asked for in toggleRecording.
         */
        private const val REQ_MIC = 1001

        /** opens the chat of [course] (of the tab [courseType]) */
        fun start(context: Context, courseType: String, course: AiCourseData) {
            CommonViewDelegateActivity.newIntent(context, AiChatRoomView::class.java)
                .putExtra("courseType", courseType).putExtra("courseId", course.courseId)
                .putExtra("title", course.title).start(context)
        }
    }
}
