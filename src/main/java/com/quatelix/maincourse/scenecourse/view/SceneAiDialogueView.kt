/*
 * Runs a typed chat between the learner and the AI for a scene lesson. initViews reads the names
 * and the target from the extras and asks the view model to prepare the chat. A send click has the
 * view model check the text, then appends the learner's message. askAi then sends every listed
 * message as a role-tagged prompt and appends an empty AI placeholder. When the reply arrives, the
 * placeholder is filled with the text and its translation, or removed on failure. mIsWaitingAi
 * blocks further sends from the click until the check fails or the reply callback runs.
 */
package com.quatelix.maincourse.scenecourse.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.scenecourse.model.AiPromptData
import com.quatelix.maincourse.scenecourse.model.ImBaseMsgData
import com.quatelix.maincourse.scenecourse.model.SceneChatTextMsgData
import com.quatelix.maincourse.scenecourse.viewholder.SceneAiChatMsgItemViewHolder
import com.quatelix.maincourse.scenecourse.viewmodel.SceneAiViewModel
import unnamed.CommonQuickAdapter
import unnamed.R

/**
 * The scene lesson's AI dialogue: the study target above the messages; the learner types a message, which is
 * checked (checkText) and added, then the AI's answer (the dialogue so far sent to the backend) is awaited under
 * a loading mark and shown with its translation.
 */
class SceneAiDialogueView(context: Context) : BaseViewDelegate(context) {

    /**
     * Every extra is read back in initViews; lessonId and packageChoice go to prepareAiChat, and
     * the rest fill the names and the target.
     */
    object Helper {
        fun start(context: Context, packageChoice: String, aiLevelId: String, target: String, aiName: String, userName: String, lessonId: String) {
            CommonViewDelegateActivity.newIntent(context, SceneAiDialogueView::class.java)
                .putExtra("packageChoice", packageChoice).putExtra("aiLevelId", aiLevelId).putExtra("target", target)
                .putExtra("aiName", aiName).putExtra("userName", userName).putExtra("lessonId", lessonId).start(context)
        }
    }

    private val mViewModel by lazy { getViewModel(SceneAiViewModel::class.java) }
    private val mAdapter = CommonQuickAdapter<ImBaseMsgData> { SceneAiChatMsgItemViewHolder(it) }
    private lateinit var mEtInput: EditText
    private lateinit var mRvMessages: RecyclerView
    private var mAiName = ""
    private var mUserName = ""
    /**
     * Set when a send starts and cleared on a failed check or any AI reply, so only one exchange
     * runs at a time.
     */
    private var mIsWaitingAi = false

    override fun provideVLayoutRes(): Int = R.layout.scene_ai_dialogue_view

    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        val intent = mDataIntent
        mAiName = intent?.getStringExtra("aiName") ?: ""
        mUserName = intent?.getStringExtra("userName") ?: ""
        view<TextView>(R.id.tvTarget).text = intent?.getStringExtra("target") ?: ""
        mEtInput = view(R.id.etInput)
        mRvMessages = view<RecyclerView>(R.id.rvMessages).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        bindViewOnClickListener(R.id.tvBtnSend)
        // A failed preparation only shows a toast; sending stays possible.
        mViewModel.prepareAiChat(intent?.getStringExtra("lessonId") ?: "", intent?.getStringExtra("packageChoice") ?: "") {
            if (!it) toastCenter(string.request_data_fail_retry)
        }
    }

    override fun onClick(v: View?) {
        // Clicks made while an exchange is running are ignored, so replies never overlap.
        if (v?.id != R.id.tvBtnSend || mIsWaitingAi) return
        val text = mEtInput.text.toString().trim()
        if (text.isEmpty()) return
        mIsWaitingAi = true
        mViewModel.checkText(text) { isOk, message ->
            if (!isOk) {
                mIsWaitingAi = false
                toastCenter(message ?: getString(string.request_data_fail_retry))
                return@checkText
            }
            mEtInput.setText("")
            mAdapter.addData(SceneChatTextMsgData().apply {
                // Ids come from the list size at the time of adding; as the third item, the id is
                // "mine-2".
                msgId = "mine-${mAdapter.data.size}"
                isSenderMyself = true
                senderId = mUserName
                msgType = ImBaseMsgData.TYPE_TEXT
                msg = text
            })
            mRvMessages.scrollToPosition(mAdapter.itemCount - 1)
            askAi()
        }
    }

    private fun askAi() {
        // The prompts are built before the placeholder is added, so the empty AI message is not
        // sent. The learner's messages become "user" and all others "assistant".
        val prompts = mAdapter.data.map { msg ->
            AiPromptData().apply {
                role = if (msg.isSenderMyself) "user" else "assistant"
                name = msg.senderId
                content = msg.msg
            }
        }
        val aiMsg = SceneChatTextMsgData().apply { senderId = mAiName; msgType = ImBaseMsgData.TYPE_TEXT }
        mAdapter.addData(aiMsg) // no id yet: shown as loading
        mRvMessages.scrollToPosition(mAdapter.itemCount - 1)
        mViewModel.requestAiReply(prompts) { reply ->
            mIsWaitingAi = false
            // The position is looked up when the reply arrives, from the list as it is then.
            val pos = mAdapter.getItemPosition(aiMsg)
            if (reply == null) {
                // On failure the loading row is removed, but the learner's message stays in the
                // list.
                mAdapter.remove(aiMsg)
                toastCenter(string.request_data_fail_retry)
                return@requestAiReply
            }
            // Setting an id ends the loading state that the placeholder had without one; at
            // position 3 the id is "ai-3".
            aiMsg.msgId = "ai-$pos"
            aiMsg.msgTextTransText = reply.translate
            aiMsg.msg = reply.text // the row binds the answer, shown or not yet
            aiMsg.isWholeMsg = true
            mAdapter.notifyItemChanged(pos) // the row shows the text and the translation
            // once the grown row is laid out, a new layout scrolls to it (a request made during a layout is dropped)
            mRvMessages.doOnNextLayout { mRvMessages.post { mRvMessages.scrollToPosition(pos) } }
        }
    }
}
