/*
 * Shows one exercise: a picture, optional subject audio, spelled words and a list of answer
 * options that the user picks from and then confirms. showSubjectItem sets up the layout by server
 * type and loads the image, with this view as the Glide listener. A tap on an option only records
 * mCurChooseItemPos and enables the action button; the action button then judges that option
 * against the right answer id. The result sound and the hint pop follow, and the pop's clicks
 * either open feedback or move on through turnNextSubject. The shared state is mCurChooseItemPos
 * and mIsUserAnswerRight, which are written by the click paths and read by the judging, feedback
 * and duration reporting.
 */
package com.quatelix.maincourse.hsk3.subjects

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bumptech.glide.request.RequestListener
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.basiclib.widget.ViewRoundOutlineProvider
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskSubjectItem
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.hsk3.pop.Hsk3HintAnswerPop
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.model.AnswerOption
import com.quatelix.maincourse.model.SubjectItem
import unnamed.ClickWordHandler
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.ExerciseTracker
import com.bumptech.glide.request.target.Target
import unnamed.ImageLoader
import unnamed.OptionChoiceAdapter
import unnamed.SubjectViewBinding
import unnamed.ViewUtils

/**
 * Acts as its own click, option-click, image-load and word-click listener, so every callback below
 * runs against the same binding and state.
 */
class Hsk3SubjectBaseIconChooseOptionView(context: Context) : AbsHskSubjectShowView(context), RequestListener<Drawable>, OnItemClickListener,
    ClickWordHandler.ClickWordCallback {

    /**
     * Bound only in initViews(true); any callback that arrives before that would hit an
     * uninitialised lateinit.
     */
    private lateinit var mVB: SubjectViewBinding
    private val mViewModel: Hsk3StudyViewModel by lazy { createViewModel(this) }
    /**
     * Built lazily with this view as item click listener, so the first touch of mAdapter also
     * wires onItemClick.
     */
    private val mAdapter by lazy { createOptionAdapter(this) }
    /**
     * Created on the first judged answer and reused for every later subject shown by this view.
     */
    private var mHintErrorPop: Hsk3HintAnswerPop? = null
    /**
     * Side length of the square image container for every type except 1002; for example, if
     * DimenHelper.dp() returns 3 this is 408 px.
     */
    private val mDp136Px by lazy { computeDp136Px() }
    /**
     * Created inside the fillBlankSpell block and then reused by the optionSpell block, so both
     * containers share one handler and one word list.
     */
    private lateinit var mClickWordHandler: ClickWordHandler

    /**
     * Cached height for the type 1002 image container; 0 means not yet computed, and it is
     * computed once from the screen width.
     */
    private var mImgContainerMaxH: Int = 0
    /**
     * Reset for each new subject and set only when an answer is judged; turnNextSubject and
     * feedback report it.
     */
    private var mIsUserAnswerRight = false
    /**
     * Stays -1 until an option is tapped; finalJudgeChooseCase does nothing while it is -1.
     */
    private var mCurChooseItemPos = -1
    /**
     * Mirrors whether the fill-blank spell container was shown for the current subject, which is
     * true only for type 1002.
     */
    private var mIsFillBlankSubject = false
    override fun provideVLayoutRes(): Int = R.layout.hsk3_subject_base_img_choose_option_view

    override fun initViews(isInitState: Boolean) {
        // View lookups and listeners are set up once; later non-initial calls keep the existing
        // bindings.
        if (!isInitState) return

        mVB = SubjectViewBinding.bind(rootView)
        val imgContainer = mVB.imgContainer
        imgContainer.setOnClickListener(this)

        val dp3Px = DimenHelper.dp() * 3

        val answerAnimView = mVB.answerAnimView
        // Hands the animation view to the base class field and starts it hidden, so the base
        // answer-state animation has a target.
        mAnswerAnimView = answerAnimView
        answerAnimView.setAnimation(R.raw.scene_answer_right_hint)
        ViewUtils.setInvisible(answerAnimView, true)

        // The negative vertical margin is applied to both spell containers so their rows overlap
        // slightly.
        val negDp3Px = -dp3Px

        mVB.fillBlankSpell.apply {
            mIsShowLinkWordsLine = true
            mBlankLineDrawableResId = R.drawable.shape_4_blank_line_yellow
            mShowLinkWordsLineDrawableResId = R.drawable.dash_line_b5abaa
            mItemVerticalMarginPx = negDp3Px
            // The handler must be created here, before the optionSpell block below reads
            // mClickWordHandler.
            mClickWordHandler = ClickWordHandler(this@Hsk3SubjectBaseIconChooseOptionView.mContext, mViewModel)
            mClickWordHandler.callback = this@Hsk3SubjectBaseIconChooseOptionView
            mOutsideClickListener = mClickWordHandler
        }

        // Speaker clicks come back to onClick, where the layoutSpeaker and layoutSlowPlayState ids
        // pick normal or slow playback.
        mVB.speakerState.mOutsideClickListener = this

        mVB.optionSpell.apply {
            mIsShowLinkWordsLine = true
            mShowLinkWordsLineDrawableResId = R.drawable.dash_line_b5abaa
            mItemVerticalMarginPx = negDp3Px
            mOutsideClickListener = mClickWordHandler
        }


        // The confirm layer stays disabled in showSubjectItem until an option is tapped in
        // onItemClick.
        mVB.layerSelector.apply {
            mIsEqualMarginInDisableState = true
            setOnClickListener(this@Hsk3SubjectBaseIconChooseOptionView)
        }

        mVB.imgRoundCard.apply {
            val dp16Px = 16 * DimenHelper.dp()
            outlineProvider = ViewRoundOutlineProvider(dp16Px)
        }

        // In debug builds only, tapping the title marks the subject as a test skip and advances
        // without answering.
        if (LogUtils.isDebug()) {
            mVB.titleText.setOnClickListener {
                mCurSubjectItem?.isJustTestSkip = true
                turnNextSubject()
            }
        }
    }


    override fun isPageHasNavigationBar(): Boolean = false


    override fun onAudioPlayEnd() {
        // The current URL is read before super runs, and the speaker flag flips only when the
        // finished media was this subject's audio, not an option or result sound.
        val manager = mAudioPlayerInstance
        val curPlayUrl = manager.curMediaUrl
        val isCurResPlaying = curSubjectAudioUrl == curPlayUrl
        super.onAudioPlayEnd()
        if (!isCurResPlaying) return

        val speakerState = mVB.speakerState
        // Each end of subject audio toggles the slow flag, so a finished normal play leaves the
        // speaker in slow state and the other way round.
        if (speakerState.isVisible) speakerState.isCurSlowPlaying = speakerState.isCurSlowPlaying.not()
    }

    override fun onAudioPlayerError() {
        val url = curSubjectAudioUrl
        // The toast appears only when the failing media is this subject's non-empty audio URL.
        if (url.isNotEmpty() && url == mAudioPlayerInstance.curMediaUrl) {
            toastCenter(com.quatelix.languagelib.R.string.playback_failed_check_network)
        }
        super.onAudioPlayerError()
    }

    override fun onAudioPlayerStart() {
        super.onAudioPlayerStart()
        // Option and result sounds use the same player, so the speaker animates only for the
        // subject URL.
        if (curSubjectAudioUrl == mAudioPlayerInstance.curMediaUrl) startOrStopSpeakerAnim(true, false, mIsSlowPlaying)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.quatelix.basiclib.R.id.layoutSpeaker -> playSubjectAudio()

            com.quatelix.basiclib.R.id.layoutSlowPlayState -> playSubjectAudio(true)

            mVB.imgContainer.id -> {
                val loadStates = mVB.loadStates
                // After a successful load, loadStates is hidden, so taps on the image retry only
                // after a failure and never while a load is running.
                if (loadStates.isVisible) {
                    if (loadStates.isLoading()) return
                    loadSubjectImg()
                }
            }

            // Repeated fast taps are filtered by isValidClick before judging and vibrating.
            R.id.tvBtnAction -> if (ViewUtils.isValidClick(v)){
                finalJudgeChooseCase()
                ExerciseTracker.vibrationHelper.vibrate()
            }
        }
    }

    override fun onDoAction(action: String, data: Any?) {
        // Data that isn't a Boolean is ignored; type 1012 ignores the toggle entirely, and type
        // 1003 updates the spell containers but not the option pinyin.
        if (action == "pinyinToggle") {
            val type = mCurSubjectItem?.serverType
            if (type == 1012) return
            val visible = data as? Boolean
            visible ?: return
            val fillBlankSpell = mVB.fillBlankSpell
            val optionSpell = mVB.optionSpell
            if (fillBlankSpell.isVisible) fillBlankSpell.visibleSpellViews(visible, false)
            if (optionSpell.isVisible) optionSpell.visibleSpellViews(visible, false)
            if (type == 1003) return
            mAdapter.setPinyinVisible(visible)
        }
    }

    override fun onHandleAction(action: String) {
        when (action) {
            "showLoading" -> showLoading()
            "dismissLoading" -> dismissLoading()
            "showError" -> toastCenter(com.quatelix.languagelib.R.string.request_fail_retry)
            else -> {}
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        enableSrcAudioPlayViews(false)
        // A position with no item leaves the selection and the confirm layer unchanged.
        val itemData = mAdapter.getItemOrNull(position) ?: return

        startOrStopSrcSpeakerAnim(false)
        mCurChooseItemPos = position

        val audioUrl = itemData.audioUrl
        // The option's own audio plays on the shared player, so the subject speaker animation is
        // stopped first.
        if (audioUrl.isNotEmpty()) playMediaByPlayerInstance(audioUrl)
        ViewUtils.setEnabled(mVB.layerSelector, true)
        mAdapter.selectItem(position, null, true)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Load states are reset but left visible, so the image container tap in onClick can retry;
        // false lets Glide continue its own failure handling.
        mVB.loadStates.reset()
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Hiding load states here is what turns off the retry tap; false lets Glide deliver the
        // drawable to the target.
        mVB.loadStates.apply {
            reset()
            ViewUtils.setInvisible(this, true)
        }
        return false
    }

    override fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean {
        // Anything other than Hsk3SubjectItemData is rejected with false, and the view is left as
        // it was.
        val subjectItem = theSubjectItem as? Hsk3SubjectItemData ?: return false
        mCurSubjectItem = subjectItem
        mIsUserAnswerRight = false

        val subjectType = subjectItem.serverType

        ViewUtils.setEnabled(mVB.layerSelector, false)

        val imgContainer = mVB.imgContainer

        imgContainer.isEnabled = true
        val inErrorCorrectionState = subjectItem.isInErrorCorrectionState
        val titleText = mVB.titleText

        val title = subjectItem.subjectTypeTitle

        // In error correction, the view model's correction label is put before the title;
        // otherwise a new subject gets the new-subject label, and any other subject keeps the
        // plain title.
        titleText.text = if (inErrorCorrectionState) {
            val spellTitle = SpannableStringBuilder(mViewModel.errorCorrectionTitle)
            spellTitle.append(" $title")
        } else {
            if (subjectItem.isNew) {
                val spellTitle = SpannableStringBuilder(mViewModel.newSubjectTitle)
                spellTitle.append(" $title")
            } else title
        }

        // Type 1002 uses a zero-width, constraint-anchored container with the cached 16:9 height;
        // other types get a fixed 136 dp square.
        val isCertainSizeImgContainer = subjectType == 1002
        val width: Int
        val height: Int

        if (isCertainSizeImgContainer) {
            width = 0
            if (mImgContainerMaxH < 1) {
                val dp16Px = DimenHelper.horizontalPaddingPx()
                val min16To9Height = ViewUtils.calcHeightByRatio(DeviceUtils.getScreenWidth(false) - 2 * dp16Px, 16, 9)
                mImgContainerMaxH = min16To9Height
            }
            height = mImgContainerMaxH
        } else {
            width = mDp136Px
            height = mDp136Px
        }

        val layoutParams = imgContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            // a zero (match-constraint) width anchors the container to the parent, otherwise the anchor is cleared
            startToStart = if (width == 0) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET

            this.width = width
            this.height = height
        }

        imgContainer.layoutParams = layoutParams
        loadSubjectImg()

        // The listener is added on every show; turnNextSubject removes it before moving on.
        mAudioPlayerInstance.addListener(this)
        val urlSrc = subjectItem.audioUrl
        val hasSubjectAudio = urlSrc.isNotEmpty()

        // Types 1003 and 1012 show a single speaker, and the slow state starts cleared for every
        // subject.
        val isOnlySingleSpeaker = subjectType == 1003 || subjectType == 1012
        mVB.speakerState.apply {
            isSingleSpeakerMode = isOnlySingleSpeaker
            isCurSlowPlaying = false
        }
        // Subject audio starts automatically at normal speed whenever a URL is present.
        if (hasSubjectAudio) playSubjectAudio(false)

        val wordSpellText = mVB.wordSpellText
        val fillBlankSpell = mVB.fillBlankSpell
        val optionSpell = mVB.optionSpell
        // The option spell container starts hidden and is shown only by the else branch below; the
        // fill-blank container is visible only for type 1002.
        ViewUtils.setVisible(mVB.groupNormal, !isCertainSizeImgContainer)
        ViewUtils.setInvisible(optionSpell, true)
        ViewUtils.setVisible(fillBlankSpell, isCertainSizeImgContainer)
        mIsFillBlankSubject = isCertainSizeImgContainer
        val isSpellVisible = mViewModel.isSpellVisible

        val clickWordHandler = mClickWordHandler
        clickWordHandler.setWordChinese(subjectItem.wordChinese)
        val listLayoutManager = when (subjectType) {
            1002 -> {
                ViewUtils.setInvisible(wordSpellText, true)
                val layoutManager = GridLayoutManager(mContext, 2)

                val groupData = subjectItem.spellWordDatas

                // A "_" word becomes six spaces marked with indexInfo "_" so it renders as a
                // blank; the change is made on the items in place, so showing the same item again
                // keeps the blank.
                groupData?.forEach {
                    if ("_" == it.wordText) {
                        it.wordText = "      "
                        it.indexInfo = "_"
                    }
                }

                fillBlankSpell.mDatas = groupData
                clickWordHandler.setSpellWords(groupData)
                if (mViewModel.shouldPostClickWords) {
                    val postClickWords = subjectItem.clickWords
                    if (!postClickWords.isNullOrEmpty()) {
                        // Marking is posted so it runs after the container has taken the new data,
                        // and only when the view model asks for it and click words exist.
                        fillBlankSpell.post { markClickWordsInSpellContainer(mViewModel, fillBlankSpell) }
                    }
                }
                fillBlankSpell.visibleSpellViews(isSpellVisible, false)
                layoutManager
            }

            1012 -> {
                ViewUtils.setInvisible(wordSpellText, false)
                wordSpellText.text = subjectItem.wordSpell
                GridLayoutManager(mContext, 2)
            }

            else -> {
                ViewUtils.setInvisible(wordSpellText, true)
                ViewUtils.setInvisible(optionSpell, false)
                val groupData = subjectItem.spellWordDatas
                optionSpell.mDatas = groupData
                clickWordHandler.setSpellWords(groupData)
                // The apply block runs the option spell side effects and still yields the
                // LinearLayoutManager as the branch value.
                LinearLayoutManager(mContext).apply {
                    if (mViewModel.shouldPostClickWords) {
                        val postClickWords = subjectItem.clickWords
                        if (!postClickWords.isNullOrEmpty()) {
                            optionSpell.post { markClickWordsInSpellContainerAlt(mViewModel, optionSpell) }
                        }
                    }
                    optionSpell.visibleSpellViews(isSpellVisible, false)
                }
            }
        }
        mAdapter.setSubjectType(subjectType)
        mVB.optionList.apply {
            val isGridLayout = listLayoutManager is GridLayoutManager
            // The span lookup is installed only for grids, so that full-span options take both of
            // the two columns.
            if (listLayoutManager is GridLayoutManager) listLayoutManager.spanSizeLookup = SpanSizeLookupAdapter(mAdapter)
            mAdapter.isGridLayout = isGridLayout
            adapter = mAdapter
            layoutManager = listLayoutManager
        }
        // Selection state is enabled only when the spell view is currently visible.
        mAdapter.setEnableSelectState(isSpellVisible)
        mAdapter.setList(subjectItem.answerOptions)

        // Clears any answer animation left from the previous subject.
        showOrCanceAnswerStateAnim(false)

        return true
    }

    override fun startOrStopSpeakerAnim(isStartOrStop: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        val visible = mVB.speakerState.isVisible
        // Calls are ignored while the speaker view is hidden, for example when the base class
        // reports playback.
        if (!visible) return
        mVB.speakerState.updatePlayingState(isStartOrStop, isJustLoading, isSlowPlaying)
    }

    override fun turnNextSubject() {
        // The listener is removed first, then the duration is submitted with the current result,
        // and only then does the view model advance.
        addOrRemoveAudioPlayerListener(false)
        mViewModel.submitUseLessDuration(mIsUserAnswerRight, mCurSubjectItem)
        mViewModel.showNextSubject()
    }

    class SpanSizeLookupAdapter(private val adapter: OptionChoiceAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // For example, in the 2-column grid a full-span option fills a row alone, while two
            // normal options share a row.
            return if(adapter.isFullSpan(position)) 2 else 1
        }
    }


    @Suppress("SameParameterValue")
    private fun enableSrcAudioPlayViews(isEnable: Boolean) {
    }

    /**
     * Returns quietly with no current subject; otherwise it shows loading, and the load callbacks
     * above end it.
     */
    private fun loadSubjectImg() {
        val subjectItem = mCurSubjectItem ?: return
        val loadStates = mVB.loadStates
        ViewUtils.setInvisible(loadStates, false)
        loadStates.loading()
        ImageLoader.load(mContext, subjectItem.imgUrl, mVB.imgContainer, this)
    }


    private fun finalJudgeChooseCase() {
        // Needs a tapped option that still exists in the adapter; otherwise the confirm tap has no
        // effect.
        if (mCurChooseItemPos == -1) return
        val itemData = mAdapter.getItemOrNull(mCurChooseItemPos) ?: return
        startOrStopSrcSpeakerAnim(false)

        val isUserAnswerRight = judgeChooseResult(itemData)
        val tempChoosePos = mCurChooseItemPos
        // The adapter is locked before the result is marked, so no further option can be selected
        // for this subject.
        mAdapter.setLocked(true)
        mAdapter.markResult(tempChoosePos, isUserAnswerRight)

        mIsUserAnswerRight = isUserAnswerRight
        // The result sound replaces any option audio still playing on the shared player.
        playMediaByPlayerInstance(if (isUserAnswerRight) mCorrectAudioPath else mErrorAudioPath)
        mCurSubjectItem?.userChosenText = itemData.toString()

        showHintResultPop(isUserAnswerRight)
    }

    private fun judgeChooseResult(itemData: AnswerOption): Boolean {
        val subjectItem = mCurSubjectItem
        // If the current item isn't an HskSubjectItem, rightId is null, and the answer counts as
        // right only if optionId is null too.
        val rightId = (subjectItem as? HskSubjectItem)?.rightAnswerId
        return itemData.optionId == rightId
    }

    private fun showHintResultPop(isUserAnswerRight: Boolean) {
        // The answer is recorded before the null check, so it is recorded even with no current
        // subject.
        mViewModel.recordAnswer(isUserAnswerRight, mCurSubjectItem)

        val theCurSubjectItem = mCurSubjectItem ?: return
        var hintErrorPop = mHintErrorPop
        // Only the pop's first display is flagged as first show; later subjects reuse the same pop
        // with false.
        val shouldHandleFirstIn = hintErrorPop == null
        if (hintErrorPop == null) {
            val pop = Hsk3HintAnswerPop(mContext)
            pop.setMOutSideClickListener { view ->
                handleHintPopClick(mViewModel, this, pop, view)
            }
            mHintErrorPop = pop
            hintErrorPop = pop
        }
        hintErrorPop.setFirstShow(shouldHandleFirstIn)
        hintErrorPop.bindData(theCurSubjectItem.theRightAnswerOption, theCurSubjectItem.serverType, isUserAnswerRight)
    }


    private fun markClickWordsInSpellContainer(model: Hsk3StudyViewModel, spellContainer: FlowArrangeSpellWordContainer) {
        // Hands the rendered spell container to the view model, which marks the click words in it.
        model.bindSpellContainer(spellContainer)
    }

    private fun markClickWordsInSpellContainerAlt(model: Hsk3StudyViewModel, spellContainer: FlowArrangeSpellWordContainer) {
        // Same binding as above, used for the option spell container.
        model.bindSpellContainer(spellContainer)
    }

    private fun createOptionAdapter(view: Hsk3SubjectBaseIconChooseOptionView): OptionChoiceAdapter {
        return OptionChoiceAdapter().apply {
            setSelectedBackgroundRes(R.drawable.hsk3_sel_4_option_radius_16_14)
            setRightBackgroundRes(R.drawable.hsk3_sel_4_option_btn_right_radius_16_14)
            setErrorBackgroundRes(R.drawable.hsk3_sel_4_option_btn_error_radius_16_14)
            setOnItemClickListener(view)
        }
    }

    private fun createViewModel(viewModelOfOwner: Hsk3SubjectBaseIconChooseOptionView): Hsk3StudyViewModel {
        // Resolves the view model through the owner of this view, so it is shared with whatever
        // else uses that owner.
        return viewModelOfOwner.getViewModelOfOwner(Hsk3StudyViewModel::class.java)
    }

    private fun computeDp136Px(): Int {
        return 136 * DimenHelper.dp()
    }


    private fun handleHintPopClick(
        model: Hsk3StudyViewModel,
        view: Hsk3SubjectBaseIconChooseOptionView,
        pop: Hsk3HintAnswerPop,
        it: View
    ) {
        // The flag icon opens feedback with the current result and leaves the pop open; any other
        // outside click closes the pop and moves to the next subject.
        if (R.id.ivFlag == it.id) {
            model.showFeedback(view.mIsUserAnswerRight, view.mCurSubjectItem)
        } else {
            pop.dismissPop()
            view.turnNextSubject()
        }
    }
}
