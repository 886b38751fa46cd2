/*
 * Drives a deprecated AI scene guide screen that shows either a welcome page or a study
 * introduction page inside a view flipper. The companion `start` sets static state (the
 * first-entry flag and theme data) before the host activity opens, and `initViews` reads that
 * state to choose the first page. `initDatasAndListeners` then shows loading and asks the view
 * model for the guide config. `handleConfigResult` fills in names, roles, the target and the
 * challenges, and on the welcome path plays audio and a Lottie animation whose end flips to the
 * introduction. The start button forwards the collected values to the dialogue screen, and
 * `onHostFinish` clears the static theme data.
 */
package com.quatelix.maincourse.scenecourse.view

import android.animation.Animator
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.quatelix.basiclib.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R as MaincourseR
import com.quatelix.maincourse.scenecourse.SceneTransitionView
import com.quatelix.maincourse.scenecourse.model.AiGuideThemeData
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import com.quatelix.maincourse.scenecourse.viewmodel.SceneAiViewModel
import com.quatelix.maincourse.ui.FreeTrialOverGuideView
import kotlinx.coroutines.Job
import unnamed.BackgroundHelper
import unnamed.DimenHelper
import unnamed.KeyValueStorage
import unnamed.SceneAiChallengeItemBinding
import unnamed.SceneAiEnterGuideViewBinding
import unnamed.ThemeManager
import unnamed.TransitionShower
import unnamed.ViewUtils

@Deprecated(message = "废弃")
class SceneAiEnterGuideView(context: Context) : BaseViewDelegate(context), SuperEmptyLoadingView.EmptyLoadingCallback, Animator.AnimatorListener {
    /**
     * Created lazily; it is first used in `initViews`, where the lesson id is handed to it before
     * any config load.
     */
    private val mViewModel: SceneAiViewModel by lazy { getViewModel(SceneAiViewModel::class.java) }

    /**
     * Bound only in `initViews` when `isInitState` is true, so every other method assumes
     * `initViews` ran first.
     */
    private lateinit var mVB: SceneAiEnterGuideViewBinding

    private var mJobOfDelayEnter: Job? = null

    /**
     * Keeps the status-bar margin adjustment in `onResume` to a single run per instance, even
     * though trial visibility is rechecked on every resume.
     */
    private var mIsInitFreeTrialView: Boolean = false

    private var mShower: TransitionShower? = null

    /**
     * Holds the learning target sent to the dialogue screen: the translation, or the original text
     * when the translation is blank.
     */
    private var mTheStudyTargetInfo = ""

    /**
     * Set from the config in `initAiGuideConfigs` and read only when the start button is tapped,
     * so both names stay empty until a config has loaded.
     */
    private var mCurUserName = ""

    private var mCurAiName = ""

    private fun showScenTransitionAnim() {
    }

    /**
     * Applies a loaded config to both pages and, on the first-entry path, starts the welcome audio
     * and animation. A null config returns at once and leaves the views untouched.
     */
    private fun initAiGuideConfigs(data: SceneAiGuideConfigData?) {
        if (data == null) {
            return
        }

        val themeData = sCurStudyThemeData
        val helloBgClrVal = themeData?.helloTextColor ?: 0
        val helloStr = getString(LanguageR.string.introduce)

        // Colours the greeting in two parts: a string under 3 characters gets 1 leading character,
        // otherwise 2. For example "Hello" becomes "He" in white and "llo" in the theme's hello
        // colour.
        val hiStrLen = if (helloStr.length < 3) 1 else 2
        val leftHi = helloStr.substring(0, hiStrLen)
        val rightHi = helloStr.substring(hiStrLen)

        val helloStrBuilder = SpanUtils()

                .append(leftHi)
                .setForegroundColor(-0x1)
                .append(rightHi)

                .setForegroundColor(helloBgClrVal)
                .create()

        mVB.tvIntroduce.text = helloStrBuilder

        val aiName = data.aiName
        mVB.tvAiName.text = aiName
        val userName = data.myRoleName

        mCurAiName = aiName
        mCurUserName = userName

        if (!userName.isBlank()) {
            mVB.tvUserName.text = userName
        }

        // Builds a shared pattern such as "Role: %s", which is filled once with the AI role and
        // once with the user's role info.
        val strRole = getString(LanguageR.string.role) + ": %s"

        val aiRoleNameStr = String.format(strRole, data.aiRoleName)
        mVB.tvAiRole.text = aiRoleNameStr
        mVB.tvAiRole.setTextColor(helloBgClrVal)

        val userRoleNameStr = String.format(strRole, data.mineRoleInfo)
        mVB.tvUserRole.text = userRoleNameStr
        mVB.tvUserRole.setTextColor(helloBgClrVal)

        // 头像数据
        val user: User? = UserRepo.getInstance().currentUser()
        // The avatar is loaded only when a user is present; otherwise the layout's own image
        // stays.
        if (user != null) {
            commonLoadImgData(mVB.ivUserAvatar, user.avatarUrl, R.mipmap.def_avatar)
        }

        // 背景
        var bgRes = themeData?.aiWelcomeBgRes ?: 0

        if (themeData != null && themeData.aiSmallAvatarRes != 0) {
            mVB.ivAiSmallAvatar.setImageResource(themeData.aiSmallAvatarRes)
        }

        val hintBgClrVal = themeData?.hintStartTextColor ?: 0

        // 译文为空时使用原文作为学习目标
        val studyTargetTrans = data.studyTargetTrans
        mTheStudyTargetInfo = studyTargetTrans
        if (mTheStudyTargetInfo.isBlank()) {
            mTheStudyTargetInfo = data.studyTarget
        }

        mVB.layoutStudyTarget.tvTarget.text = data.studyTarget
        // The translation row shows the raw translation even when it is blank; only the stored
        // target falls back to the original.
        mVB.layoutStudyTarget.tvTargetTrans.text = studyTargetTrans

        mVB.layoutStudyTarget.ivHint.setColorFilter(hintBgClrVal)

        val margin = ViewUtils.dp2px(8)
        // The first challenge sits 8dp below its predecessor and each later one half the
        // horizontal padding, e.g. 16px padding gives 8px gaps.
        val challengeTopMargin = DimenHelper.horizontalPaddingPx() / 2
        // challenge views
        val layoutInflater = LayoutInflater.from(mContext)

        val flagOfChallenges = data.challenges

        if (flagOfChallenges != null) {
            var i = 0
            for (challengeItemData in flagOfChallenges) {
                // Passing true attaches each inflated item to `llChallenges`, so its layout params
                // are `LinearLayout.LayoutParams` and the cast below holds.
                val viewBinding: SceneAiChallengeItemBinding = SceneAiChallengeItemBinding.inflate(layoutInflater, mVB.llChallenges, true)
                viewBinding.tvZh.text = challengeItemData.zhText
                viewBinding.tvTranslate.text = challengeItemData.translateText

                val rootViewLp = viewBinding.root.layoutParams as LinearLayout.LayoutParams

                rootViewLp.topMargin =
                        if (i == 0) margin
                        else challengeTopMargin

                viewBinding.root.layoutParams = rootViewLp

                viewBinding.ivHint.setColorFilter(hintBgClrVal)

                i++
            }
        }

        // When this is false the introduction page is shown directly and no audio, animation or
        // welcome background is applied.
        val showWelCome = sIsFirstEnter

        // 是否展示欢迎页
        if (!showWelCome) {
            switchToTargetView(1)
        } else {
            var hiAiStr: String =
                    String.format(getString(LanguageR.string.ai_say_hello), aiName)

            mVB.tvAiHello.text = hiAiStr

            if (helloBgClrVal != 0) {
                mVB.tvAiHello.setTextColor(helloBgClrVal)
            }

            // 人物问候语引导语等
            var levelHintRes = themeData?.aiLevelHintTextRes ?: 0
            if (levelHintRes != 0) {
                mVB.tvAiLevelHint.setText(levelHintRes)
            }

            val anim = themeData?.aiGuideAudioRes ?: 0
            if (anim != 0) {
                // Audio is played through an `android.resource` URI built from the raw resource
                // id.
                AudioPlayer.getInstance(mContext)
                        .play(matchAudioResInRawDir(anim))
            }

            val aiGuideAnim = themeData?.aiGuideAnimRes ?: 0

            if (aiGuideAnim != 0) {
                // The listener is added before playback so that `onAnimationEnd` stops the audio
                // and moves to the introduction page.
                mVB.lottieAiGuide.addAnimatorListener(this)
                mVB.lottieAiGuide.setAnimation(aiGuideAnim)
                mVB.lottieAiGuide.playAnimation()
            }

            if (bgRes != 0) {
                mVB.viewBg.setBackgroundResource(bgRes)
            }

        }
    }

    private fun matchAudioResInRawDir(resId: Int): String {
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${mContext.packageName}/${resId}"
    }

    /**
     * Moves the flipper to the introduction page. It does nothing if that page is already
     * displayed, and any index other than 1 is ignored. Because it calls `showNext`, it relies on
     * the introduction page being the child after the current one.
     */
    private fun switchToTargetView(theTargetIndex: Int) {
        if (mVB.vfContent.displayedChild == theTargetIndex) {
            return
        }

        if (theTargetIndex != 1) {
            return
        }

        val aiStudyIntroduceBgRes = sCurStudyThemeData?.aiStudyIntroduceBgRes ?: 0

        val aiStudyIntroduceBgColor = sCurStudyThemeData?.aiStudyIntroduceBgColor ?: 0

        if (aiStudyIntroduceBgRes != 0) {
            mVB.viewBg.setBackgroundResource(aiStudyIntroduceBgRes)
        }

        // Applied even when the colour is 0, in which case the root becomes transparent.
        mVB.root.setBackgroundColor(aiStudyIntroduceBgColor)

        val strokeSize = ViewUtils.dp2px(1)

        // strokeSize is 1dp in pixels, so the radius is 20dp; at density 3 that means 3px and
        // 60px.
        val cardBgBuilder = ThemeManager.newDrawableBuilder()
                .solidColor(Color.WHITE)
                .cornersRadius(20.0f * strokeSize)

        // The white card builder is applied to the content container, and the returned chain, with
        // its corner radius set to strokeSize, is then applied to the border view.
        BackgroundHelper.applyBackground(cardBgBuilder, mVB.clContent)
                .cornersRadius(strokeSize.toFloat())
                .applyTo(mVB.viewCardBorder, true)

        mVB.vfContent.showNext()

        val hintBgClrVal = sCurStudyThemeData?.hintStartTextColor ?: 0

        if (hintBgClrVal != 0) {
            mVB.tvStartHint.setTextColor(hintBgClrVal)
        }

        val actionBtnBg = sCurStudyThemeData?.actionBtnBgRes ?: 0

        if (actionBtnBg != 0) {
            mVB.btnStart.setBackgroundResource(actionBtnBg)
        }
    }

    /**
     * The result arrives asynchronously in `handleConfigResult`; the loading view is also reused
     * as the retry target through `optCallback`.
     */
    override fun initDatasAndListeners() {
        mVB.emptyLoadingView.showLoading()

        mViewModel.loadAiGuideConfig(this::handleConfigResult)
    }

    /**
     * Non-initial calls return early so that binding, listeners and page selection happen only
     * once.
     */
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) {
            return
        }

        i(msg = "--> initViews() ${sCurStudyThemeData?.aiLevelId}")

        val rootView = rootView

        mVB = SceneAiEnterGuideViewBinding.bind(rootView)
        mVB.ivBack.setOnClickListener(this)
        mVB.btnStart.setOnClickListener(this)

        val intent = mDataIntent
        intent?.run {
            // The "lessonId" extra carries the `aiLevelId` given to `start`, not the course id,
            // which travels as "courseId".
            mViewModel.initLessonId(getStringExtra("lessonId") ?: "")
        }

        mVB.emptyLoadingView.setEmptyLoadingCallback(this)

        // With no theme data neither page-specific background is set and the flipper stays on its
        // first child.
        sCurStudyThemeData?.let { themeData ->
            if (sIsFirstEnter) {
                mVB.root.setBackgroundColor(themeData.aiWelcomeBgColor)
                mVB.viewBg.setBackgroundResource(themeData.aiWelcomeBgRes)
            } else {
                switchToTargetView(1)
            }
        }

        mVB.freeTrialView.tvText.setTextColor(Color.WHITE)

        if (!sIsFirstEnter) {
            showScenTransitionAnim()
        }
    }

    /**
     * A non-blank error always ends the screen. "30023" opens the free-trial-over guide with 99,
     * and any other error shows a toast and the error state. A null config with no error still
     * reveals the flipper, but with nothing filled in.
     */
    private fun handleConfigResult(data: SceneAiGuideConfigData?, error: String?) {
        mVB.emptyLoadingView.showContent()

        if (error != null && error.isNotBlank()) {
            if ("30023" == error) {
                FreeTrialOverGuideView.Helper.start(mContext, 99)
            } else {
                toastCenter(LanguageR.string.request_data_fail_retry)
                mVB.emptyLoadingView.showError()
            }

            finish()
            return
        }

        // The loading view is hidden only on success; content population then happens in
        // `initAiGuideConfigs`.
        mVB.emptyLoadingView.visibility = View.GONE
        mVB.vfContent.visibility = View.VISIBLE

        this.initAiGuideConfigs(data)
    }

    ///////////////////// Animation listener ////////////////////////////////
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    /**
     * Fires only when a Lottie animation was set up on the welcome path, and it ends the welcome
     * audio as the page switches.
     */
    override fun onAnimationEnd(animation: Animator) {
        AudioPlayer.getInstance(mContext).stopAndResetMediaUrl()

        switchToTargetView(1)
    }

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * The start button works only while theme data is present. It passes the level id, target,
     * names and scene id to the dialogue screen and then finishes, so Back does not return here.
     */
    override fun onClick(v: View?) {
        val vId = v?.id
        if (vId == mVB.ivBack.id) {
            finish()
        } else if (vId == mVB.btnStart.id) {
            sCurStudyThemeData?.run {
                val packageChoice = mViewModel.getPackageChoice()

                SceneAiDialogueView.Helper.start(mContext
                        , packageChoice
                        , this.aiLevelId
                        , mTheStudyTargetInfo
                        , mCurAiName, mCurUserName
                        , mViewModel.getSceneId()
                )

                finish()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Trial status is rechecked on every resume, so the banner can appear or disappear between
        // visits.
        val isInLimitTime = UserRepo.getInstance().isInMemberShipTrialDays()

        if (isInLimitTime) {
            mVB.freeTrialView.showTimeInfo()

            if (!mIsInitFreeTrialView) {
                mIsInitFreeTrialView = true

                mVB.freeTrialView.ivImg.setImageResource(MaincourseR.mipmap.sand_clock_yellow)

                // Pushes both the trial banner and the back button below the status bar, since
                // they share the top area.
                val topMargin = BaseViewDelegate.Infos.statusBarHeight()
                val freeTrialLp = mVB.freeTrialView.layoutParams as ConstraintLayout.LayoutParams
                freeTrialLp.topMargin = topMargin
                mVB.freeTrialView.layoutParams = freeTrialLp

                val backBtnLp = mVB.ivBack.layoutParams as ConstraintLayout.LayoutParams
                backBtnLp.topMargin = topMargin
                mVB.ivBack.layoutParams = backBtnLp
            }
        }

        mVB.freeTrialView.visibility = if (isInLimitTime) View.VISIBLE else View.GONE
    }

    /**
     * Clears the shared theme data so that a later launch must set it again through `start`;
     * `sIsFirstEnter` is not reset here.
     */
    override fun onHostFinish() {
        super.onHostFinish()

        mJobOfDelayEnter?.cancel()

        sCurStudyThemeData = null
    }

    //////////////////////// EmptyLoadingCallback ////////////////////////////////////////////////
    override fun optCallback(theEmptyLoadingView: SuperEmptyLoadingView?, curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?) {
        // Retry from the empty/error view reruns the full load, loading indicator included.
        this.initDatasAndListeners()
    }

    override fun provideVLayoutRes(): Int = MaincourseR.layout.scene_ai_enter_guide_view

    /**
     * Holds process-wide state that `start` writes before launching and that the screen reads
     * while it starts, so only one instance can use it correctly at a time.
     */
    companion object Helper {
        private var sIsFirstEnter = false

        private var sCurStudyThemeData: AiGuideThemeData? = null

        /**
         * 免费体验时直接进入引导页, 否则先经过场景过渡页
         *
         * @return 0 直接进入, 1 经过过渡页
         */
        fun start(context: Context
              , enterSrcLessonId: String
              , aiLevelId: String
              , isFreeTrial: Boolean)
                : Int {
            // The welcome page is used only for free trials whose per-level key is true or unset,
            // as the key defaults to true.
            sIsFirstEnter = (isFreeTrial
                    && KeyValueStorage.get("isFinal1stEnter$aiLevelId", true))

            // The theme is built from the course id, whereas the level id goes into the intent.
            sCurStudyThemeData = AiGuideThemeData.Builder.buildStudyThemeBaseLevel(enterSrcLessonId)

            val intent = CommonViewDelegateActivity.newIntent(context, SceneAiEnterGuideView::class.java)
                    .putExtra("lessonId", aiLevelId)
                    .putExtra("courseId", enterSrcLessonId)

            // Static state is already set at this point, so the screen sees the same values
            // whether it opens directly or after the transition screen, which receives the intent
            // and 10.
            if (isFreeTrial) {
                intent.start(context)
                return 0
            }

            SceneTransitionView.Starter.start(context, enterSrcLessonId, intent, 10)
            return 1
        }
    }
}
