/*
 * Builds the newbie guide for the video study pages from the views the GuideCallback supplies.
 * startGuide asks for steps 1 to 4 and makes one dimmed GuidePage for each step that has a view.
 * It marks the guide as seen in KeyValueStorage before anything is shown, and with no pages it
 * reports the guide over at once. Otherwise a GuideController shows the pages, and when they are
 * removed it clears mController and tells the callback the guide is over.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.guideModule.core.GuideController
import com.quatelix.basiclib.guideModule.model.GuidePage

/**
 * The video study pages' newbie guide, shown once: step 1 the video, 2 the play speed, 3 the progress,
 * 4 the subtitles; each step whose view the page gives shows its hint picture below that view. A touch goes on.
 */
class StudyGuider(private val mActivity: Activity) {

    companion object {
        private const val GUIDED_KEY = "study_video_guided"

        fun hasGuided(): Boolean = KeyValueStorage.getBoolean(GUIDED_KEY, false)
    }

    private var mCallback: GuideCallback? = null

    private var mController: GuideController? = null

    private val mStepHints = intArrayOf(
        mipmap.guide_npc_hint_video_subtitle, mipmap.guide_npc_hint_video_speed,
        mipmap.guide_npc_hint_video_progress, mipmap.guide_npc_hint_video_grammar
    )

    fun setGuideCallback(callback: GuideCallback?) {
        mCallback = callback
    }

    fun isGuiding(): Boolean = mController?.isShowing() == true

    fun startGuide() {
        // A step with no callback or no view is skipped, but its hint is still picked by step
        // number, so if step 2 is missing, step 3 still shows mStepHints[2].
        val pages = (1..4).mapNotNull { step ->
            val target = mCallback?.provideGuideHighLightView(step) ?: return@mapNotNull null
            GuidePage.newInstance().setLayoutRes(R.layout.study_guide_step_view).setBackgroundColor(0xB3000000.toInt())
                .setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                    override fun onLayoutInflated(view: View?, controller: GuideController) {
                        val hint = view as? ImageView ?: return
                        hint.setImageResource(mStepHints[step - 1])
                        val location = IntArray(2)
                        target.getLocationInWindow(location)
                        // Puts the hint's top at the target's bottom edge in window coordinates: a
                        // target at y 300 with height 120 gives translationY 420.
                        hint.translationY = (location[1] + target.height).toFloat()
                    }
                })
        }
        KeyValueStorage.putBoolean(GUIDED_KEY, true)
        if (pages.isEmpty()) {
            mCallback?.onGuideOver()
            return
        }
        mController = GuideController(mActivity, pages, "study_video", true, object : GuideListener {
            override fun onShowed(controller: GuideController) {}

            override fun onRemoved(controller: GuideController) {
                mController = null
                mCallback?.onGuideOver()
            }
        }).also { it.show() }
    }
}
