/*
 * Renders one row of a scene chat list, switching between a loading placeholder, the user's own
 * bubble and an AI bubble with voice, translate and action buttons. A full bind rebuilds
 * visibility, alignment and colours through adjustLayoutPosition and then checkAudioPlayingState.
 * The payload bind applies partial updates: streamed text chunks, appended text, play-state
 * refresh and translation reveal. The public fields mCurPlayMsgId and mCurAppendMsgContent are
 * read here but never assigned, so the matching payloads only work after they have been set on the
 * holder. Clicks that are not a local translate toggle go to the host adapter's
 * onItemChildClickListener, and each clickable view carries the message as its data_tag.
 */
package com.quatelix.maincourse.scenecourse.viewholder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quatelix.basiclib.R as BasicLibR
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.model.ImBaseMsgData
import com.quatelix.maincourse.scenecourse.model.TextAndTranslateData
import unnamed.CommonQuickAdapter
import unnamed.DimenHelper
import unnamed.SceneChatMsgItemBinding
import unnamed.ViewUtils

/**
 * 情景对话AI消息列表ViewHolder
 */
class SceneAiChatMsgItemViewHolder(parentView: ViewGroup) : ACommonViewHolder<ImBaseMsgData?>(parentView,
    R.layout.scene_chat_msg_item_view  ) , View.OnClickListener {

    /**
     * Bound in initViews; because it is lateinit, any bind or click before initViews throws.
     */
    private lateinit var mVB:SceneChatMsgItemBinding

    /**
     * Caches the bubble's side margin; 0 means not captured yet. The first adjustLayoutPosition
     * copies the XML marginEnd, so later start/end swaps reuse it. For example, an XML marginEnd
     * of 60 gives start 60 and end 0 for the user's own message.
     */
    private var mMsgContentMargin = 0

    /*** 自己的消息内容背景 */
    var mMineMsgContentBgRes = 0

    /*** AI发送的消息多内容背景 */
    var mAiMsgContentBgRes = 0

    /*** 当前正在播放的消息ID */
    var mCurPlayMsgId:String = ""

    /*** 当前追加的消息内容 */
    var mCurAppendMsgContent:String = ""


    override fun initViews() {
        mVB = SceneChatMsgItemBinding.bind(itemView)
        mVB.ivTranslate.setOnClickListener(this)   // 中文文案翻译
        mVB.ivActionFirst.setOnClickListener(this)
        mVB.ivActionSecond.setOnClickListener(this)
        // 点击语音
        mVB.flVoice.setOnClickListener(this)
    }

    override fun onBindView(item: ImBaseMsgData?) {
        // The translate toggle lives in ivTranslate's selected flag. It is reset only when a
        // different object is bound (reference comparison), so rebinding the same item keeps the
        // translation expanded.
        if (item !== mItemData) {
            mVB.ivTranslate.isSelected = false
        }
        mItemData = item
        // A null item is laid out as an AI message.
        val isMine = item?.isSenderMyself ?:false

        mVB.ivVoiceDefault.setImageResource(if (isMine) R.mipmap.scene_my_voice_anim_img_def else R.mipmap.scene_voice_anim_img_def)

        mVB.aiActionLayout.visibility = if (isMine) View.GONE else View.VISIBLE
        // Tags each clickable view with the message so the adapter's child-click listener can read
        // it from the view.
        bindItemDataToView(mVB.flVoice,item)
        bindItemDataToView(mVB.ivTranslate,item)
        bindItemDataToView(mVB.ivActionFirst,item)
        bindItemDataToView(mVB.ivActionSecond,item)

        mVB.tvMsgContent.showText(item?.msg?:"")
        item?.let {
            mVB.tvTranslate.text = it.msgTextTransText
        }
        // adjustLayoutPosition below applies this same rule again for AI messages and hides the
        // translation for the user's own messages.
        val isExpand = mVB.ivTranslate.isSelected
        mVB.tvTranslate.visibility = if (isExpand) View.VISIBLE else View.GONE
        adjustLayoutPosition()
        checkAudioPlayingState()
    }

    override fun onBindView(item: ImBaseMsgData?, payloads: List<Any>) {
        // Null items are ignored, and payloads are applied in list order.
        if (item == null) {
            return
        }
        mItemData = item
        for (payload in payloads) {
            LogUtils.d("test", "--> payload = $payload")
            if (payload == "payload_append_msg") {
                // Appends to both item.msg and the view so they stay in step. Sending this payload
                // twice with the same mCurAppendMsgContent appends the text twice.
                if (!mCurAppendMsgContent.isBlank()) {
                    val contentText = item.msg
                    val newContentText = "$contentText$mCurAppendMsgContent"
                    item.msg = newContentText
                    mVB.tvMsgContent.appendText(mCurAppendMsgContent)
                }
            } else if (payload == "payload_play_audio") {
                checkAudioPlayingState()
            } else if (payload == "payload_update_translate") {
                // Forces the translation open and marks the toggle selected, whatever its previous
                // state.
                mVB.tvTranslate.visibility = View.VISIBLE
                mVB.tvTranslate.text = item.msgTextTransText
                mVB.ivTranslate.isSelected = true
            } else if (payload is TextAndTranslateData) {
                // The first streamed chunk reveals the text and hides the loading view, then
                // layout is re-applied.
                if (mVB.tvMsgContent.visibility != View.VISIBLE) {
                    mVB.tvMsgContent.visibility = View.VISIBLE
                    mVB.loadingView.visibility = View.GONE  // 内容输出的时候，立刻就隐藏加载按钮
                    adjustLayoutPosition()
                }
                var isContentDone = false  //  是否为流的最后一个结束包
                // The stream counts as finished when the item was already marked whole or this
                // chunk is flagged whole.
                isContentDone = if (item.isWholeMsg || payload.isWholeText) {
                    true
                } else {
                    false
                }
                val newText = payload.text
                // Blank chunks change no text but still let the finish step run. For example, msg
                // "Hi" plus chunk " there" stores "Hi there". Direct show replaces the whole view
                // text, while the other path appends only the chunk.
                if (!newText.isBlank()) {

                    val contentText = item.msg
                    val newContentText = "$contentText$newText"
                    item.msg = newContentText
                    val needDirectShow = payload.isNeedDirectShow
                    if (needDirectShow) {
                        mVB.tvMsgContent.text = newContentText
                    } else {
                        mVB.tvMsgContent.appendText(newText)
                    }
                }


                // Marks the item whole after refreshing visibility, so every later chunk also
                // takes this finish path.
                if (isContentDone) {
                    // 设置加载按钮View状态正常显示
                    checkVisibleState()
                    item.isWholeMsg = true
                }
            }
        }
    }

    private fun bindItemDataToView(theView: View, data: Any?) {
        theView.setTag(BasicLibR.id.data_tag, data)
    }

    /**
     * A blank or null msgId marks a pending AI reply, for which only the loading view is shown.
     * Otherwise text is shown, the voice row is hidden only for the user's non text_audio
     * messages, and AI translation follows the toggle.
     */
    private fun adjustLayoutPosition() {
        val isMine = mItemData?.isSenderMyself?:false
        val isAiMsg = if (mItemData?.msgId?.isBlank()?:true) true else false
        val isTextAudio = mItemData?.msgType == "text_audio"
        mVB.loadingView.visibility = if (isAiMsg) View.VISIBLE else View.GONE   // 模型返回完整的消息持，隐藏
        if (isAiMsg) {
            mVB.aiActionLayout.visibility = View.GONE
            mVB.flVoice.visibility = View.GONE
            mVB.tvMsgContent.visibility = View.GONE
            mVB.tvTranslate.visibility = View.GONE
            mVB.voiceExtraView.visibility = View.GONE
        } else {
            mVB.tvMsgContent.visibility = View.VISIBLE
            mVB.aiActionLayout.visibility = if (isMine) View.GONE else View.VISIBLE
            val hideVoiceLayout = isMine && !isTextAudio
            mVB.flVoice.visibility = if (hideVoiceLayout) View.GONE else View.VISIBLE
            mVB.voiceExtraView.visibility = if (hideVoiceLayout) View.GONE else View.VISIBLE
            mVB.tvTranslate.visibility = View.VISIBLE
        }
        if (isMine) {
            // 自己的消息不用显示中文翻译
            mVB.tvTranslate.visibility = View.GONE
            if (isTextAudio) {
                // 自己发送的消息也有语音需求
                mVB.lottieVoiceAnim.setAnimation(R.raw.scene_play_my_voice_anim)
            }
        } else {
            mVB.tvTranslate.visibility = if (mVB.ivTranslate.isSelected) View.VISIBLE else View.GONE
            mVB.lottieVoiceAnim.setAnimation(R.raw.scene_play_ai_voice_anim)
        }

        // Assumes msgContentLayout sits in a LinearLayout; any other parent makes this cast throw.
        val msgParams = mVB.msgContentLayout.layoutParams as LinearLayout.LayoutParams
        var margin = mMsgContentMargin
        if (margin < 1) {
            margin = msgParams.marginEnd
        }
        mMsgContentMargin = margin
        if (isMine) {
            msgParams.marginStart = margin
            msgParams.marginEnd = 0
            msgParams.gravity = Gravity.END
        } else {
            msgParams.marginEnd = margin
            msgParams.marginStart = 0
            msgParams.gravity = Gravity.START
        }
        mVB.msgContentLayout.layoutParams = msgParams
        if (!isMine) {
            // A resource of 0 keeps the layout's default background.
            if (mAiMsgContentBgRes != 0) {
                mVB.msgContentLayout.setBackgroundResource(mAiMsgContentBgRes)
            }
            mVB.flVoice.setBackgroundResource(R.drawable.shape_4_scene_voice_wave_bg)
            mVB.tvMsgContent.setTextColor(0xFF1A1A1A.toInt())
        } else {
            if (mMineMsgContentBgRes != 0) {
                mVB.msgContentLayout.setBackgroundResource(mMineMsgContentBgRes)
            }
            mVB.flVoice.setBackgroundResource(R.drawable.shape_4_scene_my_voice_wave_bg)
            mVB.tvMsgContent.setTextColor(Color.WHITE)
        }
    }

    /**
     * 检查音频播放动画显示并播放
     */
    private fun checkAudioPlayingState() {
        // Playing only when mCurPlayMsgId is non-blank and equals this message's id.
        val myMsgId = mItemData?.msgId?:""
        val isPlaying = !mCurPlayMsgId.isBlank() && myMsgId == mCurPlayMsgId
        LogUtils.d("test", "--> checkAudioPlayingState() isPlaying = $isPlaying ,myMsgId = $myMsgId,mCurPlayMsgId = $mCurPlayMsgId ")
        if (isPlaying) {
            val isAnimating = mVB.lottieVoiceAnim.isAnimating
            mVB.flVoice.visibility = View.VISIBLE
            mVB.lottieVoiceAnim.visibility = View.VISIBLE
            mVB.ivVoiceDefault.visibility = View.GONE
            // Starts the animation only if it is idle, so repeated refreshes do not restart it.
            if (!isAnimating) {
                mVB.lottieVoiceAnim.playAnimation()
            }
        } else {
            mVB.lottieVoiceAnim.visibility = View.GONE
            // The static icon is shown only when the voice container is visible.
            mVB.ivVoiceDefault.visibility = if (mVB.flVoice.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            if (mVB.lottieVoiceAnim.isAnimating) {
                mVB.lottieVoiceAnim.cancelAnimation()
            }
        }
    }

    /**
     * Recomputes visibility with the same rules as adjustLayoutPosition, but leaves margins,
     * backgrounds, text colour and voiceExtraView untouched. For shown voice rows it also sets the
     * static icon to the opposite of the animation state.
     */
    private fun checkVisibleState() {
        val isMine = mItemData?.isSenderMyself?:false
        val isAiMsg = if (mItemData?.msgId?.isBlank()?:true) true else false
        val isTextAudio = mItemData?.msgType == "text_audio"
        mVB.loadingView.visibility = if (isAiMsg) View.VISIBLE else View.GONE   // 模型返回完整的消息持，隐藏
        if (isAiMsg) {
            mVB.aiActionLayout.visibility = View.GONE
            mVB.flVoice.visibility = View.GONE
            mVB.tvMsgContent.visibility = View.GONE
            mVB.tvTranslate.visibility = View.GONE
        } else {
            mVB.aiActionLayout.visibility = if (isMine) View.GONE else View.VISIBLE
            val hideVoiceLayout = isMine && !isTextAudio
            mVB.flVoice.visibility = if (hideVoiceLayout) View.GONE else View.VISIBLE
            if (!hideVoiceLayout) {
                mVB.ivVoiceDefault.visibility = if (!mVB.lottieVoiceAnim.isAnimating) View.VISIBLE else View.GONE
            }
            mVB.tvTranslate.visibility = View.VISIBLE
        }
        if (!isAiMsg) {
            if (isMine) {
                // 自己的消息不用显示中文翻译
                mVB.tvTranslate.visibility = View.GONE
                if (isTextAudio) {
                    // 自己发送的消息也有语音需求
                    mVB.lottieVoiceAnim.setAnimation(R.raw.scene_play_my_voice_anim)
                }
            } else {
                mVB.tvTranslate.visibility = if (mVB.ivTranslate.isSelected) View.VISIBLE else View.GONE
                mVB.lottieVoiceAnim.setAnimation(R.raw.scene_play_ai_voice_anim)
            }
        }
    }

    override fun onClick(v: View) {
        // Ignores clicks that ViewUtils.isValidClick rejects for the 300 interval.
        if (ViewUtils.isValidClick(v, 300)) {
            if ((v.id == mVB.ivTranslate.id)){
                val transVisibled = mItemData?.msgTextTransText
                // Toggling happens locally only when translated text exists; otherwise the click
                // falls through to the adapter listener.
                if (!transVisibled.isNullOrBlank()){
                    v.isSelected = !v.isSelected
                    mVB.tvTranslate.visibility = if (v.isSelected) View.VISIBLE else View.GONE
                    return
                }
            }
            // 点击事件
            val adapter =
                peekHostAdapterAsDesired<CommonQuickAdapter<*>>()
            if (adapter != null) {
                val listener = adapter.onItemChildClickListener
                // Passes layoutPosition as the clicked row's position.
                listener?.onItemChildClick(adapter, v, layoutPosition)
            }
        }
    }

}
