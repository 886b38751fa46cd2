/*
 * Fills a practice question's upper part and lets a tap on it show or hide the scene video.
 * initViews binds the layout once and makes the root view the click target, so it must run before
 * showPracticeSubject or onClick touch mVB. The player starts only for a new, non-blank url. It
 * pauses and resumes with the view's visibility and is released when the host finishes.
 */
package com.quatelix.maincourse.scenecourse.view

import android.content.Context
import android.view.View
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject
import unnamed.R
import unnamed.SceneQuestionVideoHintBinding

/**
 * A practice question's upper part: the part's scene video, the question and the subject's text with pinyin.
 * A tap on it shows or hides the video and tells [mOutsideClickListener].
 */
class SceneQuestionWithVideoHintView(context: Context) : BaseViewDelegate(context) {
    lateinit var mVB: SceneQuestionVideoHintBinding
    var mOutsideClickListener: (() -> Unit)? = null
    var isVideoShow = true
        private set
    var mTheVideoHeight = 0
        private set

    override fun provideVLayoutRes(): Int = R.layout.scene_question_video_hint_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = SceneQuestionVideoHintBinding.bind(rootView)
            rootView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Read before the flip, so when the video is being hidden this is still its shown height.
        mTheVideoHeight = mVB.videoPlayer.height
        isVideoShow = !isVideoShow
        mVB.videoPlayer.visibility = if (isVideoShow) View.VISIBLE else View.GONE
        mOutsideClickListener?.invoke()
    }

    fun showPracticeSubject(theSubject: ScenePracticeSubject) {
        mVB.tvQuestion.text = theSubject.question
        mVB.spellWordView.mWordDatas = theSubject.spellWords
        val url = theSubject.videoUrl
        // The same url is not replayed, so subjects that share one video keep it running.
        if (url.isNotBlank() && mVB.videoPlayer.currentPlayerModel?.url != url) {
            mVB.videoPlayer.play(SuperPlayerModel(url))
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        if (isHidden) mVB.videoPlayer.pause() else mVB.videoPlayer.resume()
    }

    override fun onHostFinish() {
        mVB.videoPlayer.release()
        super.onHostFinish()
    }
}
