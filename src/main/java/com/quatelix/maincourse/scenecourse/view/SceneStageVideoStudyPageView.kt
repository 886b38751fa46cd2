package com.quatelix.maincourse.scenecourse.view

import android.content.Context
import android.view.ViewGroup
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.scenecourse.viewmodel.SceneLearnViewMode
import unnamed.R

/**
 * A scene lesson's video-study stage page (extra "id": the lesson): loads the lesson's video with its subtitles
 * into the view model the stage pages share, then shows the intensive reading over them; the reading's "next
 * stage" closes the page, back to the lesson's host and its practice.
 */
class SceneStageVideoStudyPageView(context: Context) : BaseViewDelegate(context) {
    private val mViewModel by lazy { getViewModelOfOwner(SceneLearnViewMode::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.scene_stage_video_study_page

    override fun initViews(isInitState: Boolean) {
        // Only the first init loads the video and builds the reading, so neither is done twice.
        if (!isInitState) return
        // Without the "id" extra the lesson id is "" and the request goes out with it.
        mViewModel.setLessonId(mDataIntent?.getStringExtra("id") ?: "")
        showLoading()
        mViewModel.loadVideoData { data, _ ->
            dismissLoading()
            if (data == null) {
                toastCenter(string.request_data_fail_retry)
                return@loadVideoData
            }
            // The reading view is built only once the data is there, so it finds the video and
            // subtitles in the shared view model.
            val readView = SceneIntensiveReadView(mContext)
            readView.mHostPageView = this
            view<ViewGroup>(R.id.flStageContent).addView(readView.onCreateView(null, null))
            readView.initViews(true, mDataIntent, null)
            synergicViewDelegate(readView)
            // Added already on screen, so it is told it is shown.
            readView.onHiddenChanged(false)
        }
    }

    /** the stage is done: on to the next (the host's practice) */
    fun reqEnterNextStatePageView() {
        finish()
    }
}
