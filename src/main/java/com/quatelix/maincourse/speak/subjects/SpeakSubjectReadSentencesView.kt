/*
 * Runs a read-aloud speaking exercise. It lists a subject's sentences and extra word or grammar
 * items, plays the sentence audio one after another, then records the learner reading them and has
 * the recording scored. showSubjectItem builds the reference text and spell words for
 * PronCorrectViewModel, fills both adapters and starts autoplay, and onAudioPlayerStop chains each
 * next sentence. The action button drives a two-value step, mCurStageStep: doStartAliEvaluate
 * moves to the reading step with a 20-second countdown, and stopSpeechEvaluate, a timeout or a
 * result moves it back. onAliEvaluateResult passes scores to popShowSpeechResult, which colours
 * each Chinese word and opens a reusable result pop, from which the learner can go on, retry or
 * open pronunciation correction.
 */
package com.quatelix.maincourse.speak.subjects

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R
import com.quatelix.basiclib.bizpop.AliEvaluatedResultPop
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R as MainCourseR
import com.quatelix.maincourse.hsk3.pop.PronCorrectContainerPop
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.hsk3.viewmodel.PronCorrectViewModel
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import com.quatelix.maincourse.speak.model.SpeakKnowledgeInfoData
import com.quatelix.maincourse.speak.model.SpeakKnowledgePageData
import com.quatelix.maincourse.speak.model.SpeakKnowledgeSubjectItem
import com.quatelix.maincourse.speak.pop.SpeakDialogCountOverHintPop
import com.quatelix.maincourse.speak.viewmodel.SpeakCourseViewModel
import com.quatelix.maincourse.speak.viewmodel.SpeakStudyViewModel
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.ViewUtils
import unnamed.AliEvaluateResultListener
import unnamed.ClickWordHandler
import unnamed.DimenHelper
import unnamed.EvaluateResult
import unnamed.EvaluateWordResult
import unnamed.ExerciseTracker
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.PermissionRequestRouter
import unnamed.PermissionResultListener
import unnamed.PinYinProcessor
import unnamed.OnPopDismissListener as PopDismissListener
import unnamed.SpeakReadSentencesBinding
import unnamed.SpeakSubjectKnowledgeAdapter
import unnamed.SpeakTopSentencesAdapter
import unnamed.SpeakWordGrammarAdapter
import unnamed.SpellWordData
import unnamed.SubjectItemShowable
import unnamed.setVisible

/**
 * des:句子跟读 题型 作用1：领读新单词（单句），作用2：短对话模仿跟读
 */
class SpeakSubjectReadSentencesView(ctx: Context)
    : BaseViewDelegate(ctx), SubjectItemShowable<SubjectItem>
    , AliEvaluateResultListener, AudioPlayer.AudioPlayerListener
    , OnItemClickListener, ClickWordHandler.ClickWordCallback
    , PopDismissListener, PermissionResultListener {

    // Reset to false by showSubjectItem and set to true only when popShowSpeechResult shows a
    // result; turnNextSubject reports it through recordAnswer.
    var isHaveRecord = false
    // Page of the subject now shown; autoPlayAudio reads its topKnowledgeDatas to find the next
    // sentence audio.
    private var mCurSubjectPageData: SpeakKnowledgePageData? = null

    // Supplies level, course and lesson ids to mEventMap and receives the answer record and the
    // request for the next subject.
    private val mViewModel:SpeakStudyViewModel by lazy {
        getViewModelOfOwner(SpeakStudyViewModel::class.java)
    }

    private lateinit var mVB: SpeakReadSentencesBinding

    private val mHsk3ViewModel: Hsk3StudyViewModel by lazy {
        getViewModelOfOwner(Hsk3StudyViewModel::class.java)
    }

    private val mDp100Px by lazy {
        DimenHelper.dp() * 100
    }

    private val mDp40Px by lazy {
        DimenHelper.dp() * 35
    }


    // Created on first access, and setEvaluateType runs once at that point, before initViews or
    // any other caller uses the view model.
    private val mEvaluateVM: PronCorrectViewModel by lazy {
        getViewModelOfOwner(PronCorrectViewModel::class.java).apply {
            setEvaluateType(2)
        }
    }

    // Turns each spellText into evaluation pinyin in showSubjectItem and tells, in
    // popShowSpeechResult, whether a scored word holds Chinese.
    private val mPinYinProcessor: PinYinProcessor by lazy {
        PinYinProcessor()
    }

    private val mVipBizViewModel: CommonBizViewModel by lazy {
        getViewModelOfOwner(CommonBizViewModel::class.java)
    }

    // Both list adapters send item clicks to onItemClick, which tells them apart by type.
    private val mTopSentencesAdapter:SpeakTopSentencesAdapter by lazy {
        SpeakTopSentencesAdapter().apply {
            setOnItemClickListener(this@SpeakSubjectReadSentencesView)
        }
    }

    private val mWordGramarAdapter by lazy {
        SpeakWordGrammarAdapter().apply {
            setOnItemClickListener(this@SpeakSubjectReadSentencesView)
        }
    }

    // Loaded into the animation view only when that view has no path yet, so the asset is set once
    // and then replayed.
    private val mSpeechAnimPath by lazy {
        "assets://icons/gray_speeching_anim.pag"
    }

    /**
     * 自动播放的下一条例句下标
     */
    var waitingForPlayCount: Int = 0

    /**
     * 等待阿里语音评测的时间限制（秒）
     */
    private val mSpeechEvaluationTimeLimit:Int = 20

    // Header title and header list are inflated once in showSubjectItem and reused for every later
    // subject; getEvaluateSpellWordView looks up sentence rows in mHeaderRecyclerView.
    private var mHeaderTvTitle:TextView? = null

    private var mHeaderRecyclerView:RecyclerView? = null

    /**
     * 内部倒计时执行体
     */
    private var mJobOfTimer: Job? = null

    /**
     * 内部 倒计时 秒数
     */
    private var mCurRecordSeconds = 0

    // Kept after initViews; its word-click listener stops all audio before a word is handled.
    private var mClickWordHandler:ClickWordHandler? = null

    // All sentences joined as word(pinyin) runs by buildWholeCnWordsWithPinyin and given to
    // startEvaluate as the reference text; cleared at the start of each showSubjectItem.
    private var mWholeEvaluatedText = ""

    /**
     * 当前录音路径
     */
    private var mCurRecordAudioPath = ""

    /**
     * 待跟读步骤
     */
    private val theToReadStep = 2

    // Recording is running; onHostFinish and cancelEvaluateIfReading cancel evaluation only in
    // this step.
    private val theReadingStep = 3

    /**
     * 当前步骤 value= [theToReadStep] [theReadingStep]
     */
    private var mCurStageStep = theToReadStep

    private var mCurSubjectItem: SpeakKnowledgeSubjectItem? = null

    // Cleared when a recording starts and set by popShowSpeechResult; the correction pop receives
    // it through setCorrectPageViewData.
    private var mCurEvaluateResult: EvaluateResult? = null

    // Getting the instance flips mIsInitAudioPlayer, so addOrRemoveAudioPlayerListener can tell
    // whether the player was ever touched.
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitAudioPlayer = true
        AudioPlayer.getInstance(mContext)
    }

    private var mIsInitAudioPlayer = false

    // Created on the first result and reused; its clicks come back through handleClickInPop.
    private var mSpeechResultPop: AliEvaluatedResultPop? = null

    /**
     * 是否vip用户
     */
    private var mIsVipUser = false

    /**
     * 剩余次数
     */
    private var remainNum = 0

    // Neutral word colour: used to reset both sentence rows and for passed words when the sentence
    // as a whole did not pass.
    private val mBgColorAtStep3 = 0xFF180705.toInt()

    // Colour of passed words when every word of the result reached the pass score.
    private val mRightColor = 0xFF34A94A.toInt()

    private val mWrongColor = 0xFFE74252.toInt()

    // Fallback started by delayToCancelWait; onAliEvaluateResult and onHostFinish cancel it.
    private var mJobOfCancelLoading: Job? = null

    private var mPurchaseVipPop: CommonVipPurchaseCasePop? = null

    private var mHintPop: SpeakDialogCountOverHintPop? = null

    // Stamped each time stopSpeechEvaluate runs; onAliEvaluateResult subtracts it from the arrival
    // time to report timeDuration.
    private var startAliEvaluateTime = 0L

    // Built once with the course ids; onAliEvaluateResult adds timeDuration, sets source back to
    // course_speak and tracks it, while showPronCorrectPageView gives the correction pop a version
    // whose source is course_speak_correction.
    private val mEventMap by lazy {
        EventMap.Builder.create("action")
            .withEventName("speech_record_end")
            .with("level", mViewModel.getLevel())
            .with("courseId", mViewModel.getCourseId())
            .with("lessonId", mViewModel.getLessonId())
            .with("source", "course_speak")
    }

    // Set from outside; when it is null, toReqMicPerm sends no request and recording cannot start
    // without the permission.
    var mPermissionReqRouter:PermissionRequestRouter? = null

    // Remembered only while one of its items is playing; onAudioPlayerStop and stopAllAudio clear
    // its state and drop the reference.
    private var mSpeakSubjectKnowledgeAdapter: SpeakSubjectKnowledgeAdapter? = null

    /**
     * 是否需要在 onResumed 中 刷新一下vip状态，在用户点击了开通vip之后，需要刷新一下是否开通了
     */
    private var mNeedRefreshVipOnResume = false


    // Recording starts only when the request was not cancelled and no permission is left
    // ungranted; a null or empty leftover list counts as granted.
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        val isHasPermission = leftPermissions.isNullOrEmpty()
        if (isCanceled) {
            return
        }
        if (!isHasPermission) {
            // 用户勾选了不再接收或者选择了拒绝
            return
        }
        doStartAliEvaluate()
    }

    // Cancels rather than stops a running recording so no result arrives after the host is gone,
    // then ends the countdown and the loading fallback before the base cleanup.
    override fun onHostFinish() {
        addOrRemoveAudioPlayerListener(false)
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("onHostFinish", isNeedDelayToCancelWait = false,
                isShowOrCancelLoading = false, isJustCancelEvaluate = true)
        }
        stopTimer()
        mJobOfCancelLoading?.cancel()
        super.onHostFinish()
    }

    override fun provideSubjectContentView(): View {
        return rootView
    }

    override fun provideVLayoutRes(): Int {
        return MainCourseR.layout.speak_subject_read_sentences_view
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        super.onSubjectHidden(isHidden)
    }

    // Runs only in the init state, so the binding, click handler and engine setup happen once per
    // view.
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) {
            return
        }
        mVB = SpeakReadSentencesBinding.bind(rootView)
        // 录音中拦截点击
        mVB.viewRecordingMask.setOnClickListener { }
        bindOnClickListener(mVB.btnAction, mVB.btnNext, mVB.btnBack)

        // Word clicks in the sentence rows stop any playing audio first; the handler also reports
        // back through ClickWordCallback.
        val clickWordHander = ClickWordHandler(mContext, mHsk3ViewModel)
        clickWordHander.setOnWordClickListener { stopAllAudio() }
        clickWordHander.callback = this
        mClickWordHandler = clickWordHander

        mTopSentencesAdapter.setClickWordHandler(clickWordHander)

        val vm = mEvaluateVM
        // The engine gets the application context, and the correction limit and remaining count
        // come from UserRepo before the first recording.
        vm.initEngine(mContext.applicationContext)
        vm.setCorrectLimit(UserRepo.getCorrectLimit())
        vm.setRemainCorrectCount(UserRepo.getRemainCorrectCount())

    }

    // Returns false for items that are not SpeakKnowledgeSubjectItem or have no page data;
    // isHaveRecord is already reset by then, while the rest of the previous subject's state stays.
    override fun showSubjectItem(theSubjectItem: SubjectItem): Boolean {
        this.isHaveRecord = false
        val item = theSubjectItem as? SpeakKnowledgeSubjectItem ?: return false
        val pageData = item.pageData ?: return false
        this.mCurSubjectItem = item
        val vb = mVB
        this.mCurSubjectPageData = pageData

        this.mWholeEvaluatedText = ""

        vb.btnBack.setVisible(false)
        // 提前初始化播放器，后面才能挂上监听
        mAudioPlayer
        // Plain Chinese text of all sentences in order, given to the view model as context text;
        // mWholeEvaluatedText carries the pinyin-annotated form.
        var curWholeText = ""
        val evaVM = mEvaluateVM
        val pinYinProcessor = mPinYinProcessor
        // Spell words of all sentences in one flat list, each with evaluateState 0, handed to the
        // evaluation view model.
        val pronCorrectSpellWords: MutableList<SpellWordData> = ArrayList()
        val topKnowledgeDatas = pageData.topKnowledgeDatas
        if (topKnowledgeDatas != null) {
            // Number of spell words in the sentences already processed; used as the offset for the
            // next sentence's word ranges.
            var totalSpellWordCount = 0
            var curStepIndex = 0
            for (curKnowledgeData in topKnowledgeDatas) {
                val spellWordsDatas = curKnowledgeData.spellWordsDatas
                // 处理全中文句子，用来动态计算评测结果里的字符颜色位置
                val zhText = curKnowledgeData.zhText
                curWholeText = "$curWholeText$zhText"

                spellWordsDatas?.forEach { curSpellData ->
                    // 处理数据，用来接口评测
                    val pinyin: String? = curSpellData.spellText
                    // A spellText equal to "@" gets no evaluation pinyin; any other value, null
                    // read as empty, is converted and lowercased.
                    if ("@" != pinyin) {
                        val pinYinProcessed = pinYinProcessor.toEvaluateText(pinyin.orEmpty()).lowercase()
                        curSpellData.evaluatePinyin = pinYinProcessed
                    }

                    // The object returned by duplicate(), not curSpellData, receives evaluateState
                    // and any re-based range, and is what the evaluation view model gets.
                    val pronCorrectSpellWord = curSpellData.duplicate()
                    pronCorrectSpellWord.evaluateState = 0
                    pronCorrectSpellWords.add(pronCorrectSpellWord)

                    // 处理单词语法解释点击的录音下标
                    if (curStepIndex != 0) {
                        val theWordRangeInfo = pronCorrectSpellWord.indexInfo
                        if (theWordRangeInfo is ClickWordMapRangeIndex) {
                            // A new range object is built and assigned instead of editing
                            // theWordRangeInfo.
                            val newInfo = ClickWordMapRangeIndex()
                            newInfo.theClickWord = theWordRangeInfo.theClickWord
                            val wordStart = theWordRangeInfo.startIndex
                            val wordLen = theWordRangeInfo.endIndex - wordStart
                            val wordNewStart = totalSpellWordCount + wordStart
                            newInfo.startIndex = wordNewStart
                            newInfo.endIndex = wordNewStart + wordLen
                            pronCorrectSpellWord.indexInfo = newInfo
                        }
                    }
                }

                // Added after the sentence's words are handled, so offsets apply only to later
                // sentences; a null word list adds 0.
                totalSpellWordCount += (spellWordsDatas?.size ?: 0)
                // Called after the loop above has set evaluatePinyin, so the pinyin appears in the
                // reference text.
                mWholeEvaluatedText += buildWholeCnWordsWithPinyin(curKnowledgeData)

                curStepIndex++
            }
        }
        evaVM.setContextText(curWholeText)
        evaVM.setSpellWords(pronCorrectSpellWords)

        val cardType = pageData.cardType

        // Attached for every subject shown; back, next, the pop's action button and onHostFinish
        // detach it.
        addOrRemoveAudioPlayerListener(true)

        // 顶部例句
        vb.recyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mWordGramarAdapter
        }
        val topAdapter = mTopSentencesAdapter
        val grammarAdapter = mWordGramarAdapter
        var headTitleView = mHeaderTvTitle
        // Inflated only for the first subject; later subjects reuse the header and its inner list
        // and only refresh the title and data.
        if (headTitleView == null) {
            val headView = fetchLayoutInflater()
                    .inflate(MainCourseR.layout.speak_knowledge_sentences_header_view, vb.root, false)
            headTitleView = headView.findViewById<TextView>(MainCourseR.id.tvTitle) as TextView
            this.mHeaderTvTitle = headTitleView
            val recycleView = headView.findViewById<RecyclerView>(MainCourseR.id.recyclerView4Sentence) as RecyclerView
            this.mHeaderRecyclerView = recycleView
            grammarAdapter.setHeaderView(headView)
            recycleView.adapter = topAdapter
        }
        // 4为对话
        if (cardType == 4) {
            topAdapter.setDialogueStyle(true)
            headTitleView.setText(getString(LanguageR.string.dialogue))
        } else {
            topAdapter.setDialogueStyle(false)
            headTitleView.setText(getString(LanguageR.string.core_sentence))
        }
        topAdapter.setList(pageData.topKnowledgeDatas)

        grammarAdapter.setList(pageData.extraDatas)

        // VIP users get remainNum 999; others get the remaining correct count from UserRepo, which
        // onClick checks before a recording may start.
        mIsVipUser = UserRepo.getInstance().isVip()
        remainNum = if (mIsVipUser) 999 else UserRepo.getRemainCorrectCount()

        // Autoplay restarts from the first sentence for each subject shown.
        waitingForPlayCount = 0
        autoPlayAudio()

        return true
    }

    // Builds one sentence's reference text: every spell word followed by its evaluation pinyin in
    // parentheses, or alone when that pinyin is blank; for example, 你 with pinyin p and 好 with
    // blank pinyin give "你(p)好". A null or empty word list falls back to zhText, or "" for null
    // data.
    private fun buildWholeCnWordsWithPinyin(targetData: SpeakKnowledgeInfoData?): String {
        val spellWordsDatas = targetData?.spellWordsDatas
        // 处理全中文句子，用来动态计算评测结果里的字符颜色位置
        if (spellWordsDatas.isNullOrEmpty()) {
            return targetData?.zhText ?: ""
        }
        val holeCnTextBulder = StringBuilder()
        spellWordsDatas.forEach {
            if (it.evaluatePinyin.isBlank()) {
                holeCnTextBulder.append(it.wordText)
            } else {
                holeCnTextBulder.append(it.wordText).append("(")
                    .append(it.evaluatePinyin).append(")")
            }
        }
        return holeCnTextBulder.toString()
    }

    // Plays the sentence at waitingForPlayCount at normal speed, marks it playing and moves the
    // index on, even when that sentence has no audio URL. With 3 sentences the call at index 3
    // returns, since 3 > 2. onItemClick sets the index to 9999 to end the chain.
    private fun autoPlayAudio() {
        val kListSize = mCurSubjectPageData?.topKnowledgeDatas?.size
        if (kListSize != null && waitingForPlayCount > kListSize-1) {
            return
        }
        val w = waitingForPlayCount
        val curAudioUrl = mCurSubjectPageData
                ?.topKnowledgeDatas
                ?.get(w)
                ?.audioUrl
        if (curAudioUrl != null) {
            mAudioPlayer.setPlaySpeed(1f)
            mAudioPlayer.play(curAudioUrl)
            mTopSentencesAdapter.updatePlayingState(curAudioUrl)
        }
        waitingForPlayCount++
    }

    override fun onDoAction(action: String?, data: Any?) {
        super.onDoAction(action, data)
    }

    // Does nothing until mAudioPlayer has been created, so a removal before any playback does not
    // create the player.
    private fun addOrRemoveAudioPlayerListener(isToAddOrRemove:Boolean) {
        if (!mIsInitAudioPlayer) return
        if (isToAddOrRemove) {
            mAudioPlayer.addListener(this)
        } else {
            mAudioPlayer.removeListener(this)
        }
    }

    override fun onHandleAction(action: String) {
        when(action) {
            "showLoading" -> {
                showLoading()
            }
            "dismissLoading" -> {
                dismissLoading()
            }
            "showError" -> {
                toastCenter(LanguageR.string.request_fail_retry)
            }
        }
    }

    // The action button first stops audio and blocks non-VIP users with no remaining count. When
    // the engine state is "suc", it goes on through nextAction; otherwise it shows a toast, and a
    // "fail" state also starts reInitEngine so a later tap can work. Back and next both cancel a
    // running recording, stop audio and detach the player listener; only next moves on.
    override fun onClick(v: View?) {
        val vb = mVB
        val clickViewId = v?.id
        when(clickViewId) {
            vb.btnAction.id -> {
                stopAllAudio()
                if (!mIsVipUser && remainNum <= 0) {
                    showCorrectCountOverHintPop()
                    return
                }
                val vm = mEvaluateVM
                val curHintState = vm.getInitState()
                // 评测没启动，或者没评测成功
                if (curHintState == "suc") {
                    nextAction()
                    return
                } else {
                    toastCenter(LanguageR.string.evaluate_preparing_retry)
                }
                if ("fail" == curHintState) {
                    vm.reInitEngine()
                }
            }vb.btnBack.id -> {
                cancelEvaluateIfReading()
                stopAllAudio()
                addOrRemoveAudioPlayerListener(false)
            }vb.btnNext.id -> {
                cancelEvaluateIfReading()
                stopAllAudio()
                addOrRemoveAudioPlayerListener(false)
                turnNextSubject()
            } else -> {
                // 不处理
            }
        }
    }

    // Records whether a result was shown for this subject before asking the view model for the
    // next one.
    private fun turnNextSubject() {
        mViewModel.recordAnswer(isHaveRecord,mCurSubjectItem)
        mViewModel.showNextSubject()
    }

    // Uses cancel, with no loading and no timeout, so leaving the subject does not wait for a
    // score.
    private fun cancelEvaluateIfReading() {
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("change subject", isNeedDelayToCancelWait = false,
                isShowOrCancelLoading = false, isJustCancelEvaluate = true)
        }
    }

    // The first call builds the pop, makes it ignore back and outside touches, and wires its
    // confirm button to close it and flag a VIP refresh; later calls only show the same pop.
    private fun showCorrectCountOverHintPop() {
        var p = mHintPop
        if (p == null) {
            p = SpeakDialogCountOverHintPop(mContext).also {
                it.mVB.tvBtnConfirm.setOnClickListener { view -> it.dismiss(); markVipRefreshOnClick(view) }
            }
            p.showWithConfig(true){
                setCancelOnBackPressed(false)
                setCancelOnTouchOutside(false)
            }

            mHintPop = p
            return
        }
        p.show()
    }

    // Only the confirm button sets the flag that onResume reads.
    private fun markVipRefreshOnClick(v: View) {
        if (v.id == MainCourseR.id.tvBtnConfirm) {
            mNeedRefreshVipOnResume = true
        }
    }

    // In the to-read step, a view model that still reports evaluating is stopped again instead of
    // starting a new recording. Otherwise recording starts at once when the microphone permission
    // is held, or is requested and started later by onPermissonHandleResult. In the reading step,
    // the tap stops recording and vibrates.
    private fun nextAction() {
        val step = mCurStageStep
        if (step == theToReadStep) {
            val vm = mEvaluateVM
            // 手动取消录音
            if (vm.isEvaluating()) {
                stopSpeechEvaluate("recording manual stop")
                return
            }
            // start recording
            if (isHasPermission("android.permission.RECORD_AUDIO")) {
                doStartAliEvaluate()
            } else {
                toReqMicPerm()
            }
            return
        }
        if (step == theReadingStep) {
            stopSpeechEvaluate("manual stop")
            ExerciseTracker.vibrate()
        }
    }

    // The only place mCurStageStep changes: the to-read step shows the follow-read label, and the
    // reading step shows the recording state and countdown.
    private fun switchActionStyleByStep(targetStep:Int) {
        mCurStageStep = targetStep
        val vb = mVB
        if (targetStep == theToReadStep) {
            vb.tvFollowRead.run {
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.mic_full_black_24x24,
                    0,0,0)
                setVisible(true)
                setText(LanguageR.string.follow_read)
            }
            vb.layoutReadingState.setVisible(false)
            vb.tvTimeCount.setVisible(false)
        } else if (targetStep == theReadingStep) {
            vb.tvFollowRead.setVisible(false)
            vb.layoutReadingState.setVisible(true)
            vb.tvTimeCount.run {
                setVisible(true)
            }
        }
    }

    // By default it shows loading and starts the 10-second fallback, then calls stopEvaluate and
    // waits for onAliEvaluateResult to clear both. With isJustCancelEvaluate it calls
    // cancelEvaluate instead; the finish, change-subject and no-result callers also skip loading
    // and the fallback. In each case the countdown, animation and mask are cleared and the step
    // returns to to-read.
    private fun stopSpeechEvaluate(from: String, isNeedDelayToCancelWait:Boolean = true, isShowOrCancelLoading: Boolean = true, isJustCancelEvaluate: Boolean = false) {
        if (isShowOrCancelLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
        if (isNeedDelayToCancelWait) {
            delayToCancelWait()
        }
        val vm = mEvaluateVM
        if (isJustCancelEvaluate) {
            vm.cancelEvaluate()
        } else {
            vm.stopEvaluate()
        }
        stopTimer()

        showOrStopSpeechAnimState(false)

        mVB.viewRecordingMask.setVisible(false)
        switchActionStyleByStep(theToReadStep)

        startAliEvaluateTime = System.currentTimeMillis()
    }

    // Replaces any earlier fallback; if no result cancels it within 10 s (10 * 1000 ms), loading
    // is dismissed, a retry toast is shown and the step is reset to to-read.
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            delay(10 * 1000)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(LanguageR.string.request_fail_retry)
            switchActionStyleByStep(theToReadStep)
        }
    }

    // Stops playback, clears the last result and path, and starts evaluation against
    // mWholeEvaluatedText, saving audio to a fresh path with VAD on. The path is stored only after
    // a successful start, so after a failed start the pop's replay button finds a blank path and
    // does nothing.
    private fun doStartAliEvaluate() {
        stopAllAudio()
        mCurEvaluateResult = null
        // start recording
        mCurRecordAudioPath = ""
        val vm = mEvaluateVM
        vm.setEvaluateListener(this)
        val targetAudioPath = vm.createAudioSavePath()
        val isStartSuc = vm.startEvaluate(mWholeEvaluatedText) { request ->
            request.audioSaveAbsPath = targetAudioPath
            request.isVadEnable = true
        }
        if (!isStartSuc) {
            toastCenter(LanguageR.string.evaluate_preparing_retry)
            return
        }

        mCurRecordAudioPath = targetAudioPath

        switchActionStyleByStep(theReadingStep)
        startTimer()
        mVB.viewRecordingMask.setVisible(true)

        showOrStopSpeechAnimState(true)
    }

    private fun showOrStopSpeechAnimState(isShowOrStopSpeech:Boolean) {
        val vb = mVB
        val pagImageView = vb.pagSpeechAnim
        if (isShowOrStopSpeech) {
            // The animation file is set only once, when the view has no path yet.
            val pagPath = pagImageView.getPath()
            if (pagPath.isNullOrBlank()) {
                pagImageView.setPath(mSpeechAnimPath)
                pagImageView.setRepeatCount(-1)
            }
            pagImageView.play()
            vb.tvSpeechHint.setText(LanguageR.string.click_finish)
        } else {
            // Stopping pauses and rewinds to the first frame, so the next recording plays from the
            // start.
            pagImageView.pause()
            pagImageView.setCurrentFrame(0)
            val i = vb.tvSpeechHint
            i.setText(LanguageR.string.click_reading)
        }
    }

    private var mPronCorrectContainerPop : PronCorrectContainerPop? = null
    // Creates the correction pop once, links its content delegate to this delegate and gives it
    // the correction-sourced event; each call then refreshes the result data, and the pop is told
    // to load data only when it was just created.
    private fun showPronCorrectPageView() {

        var correctPop = mPronCorrectContainerPop
        var isNeedSetCorrectData = false
        if (correctPop == null) {
            isNeedSetCorrectData = true
            correctPop = PronCorrectContainerPop(mContext)
            synergicViewDelegate(correctPop.mContentViewDelegate)
            mPronCorrectContainerPop = correctPop
            correctPop.mContentViewDelegate.mSpeechEvent = mEventMap.with("source", "course_speak_correction")
        }

        setCorrectPageViewData(mCurEvaluateResult)

        correctPop.showPop(isNeedSetCorrectData)
    }


    // Shows the purchase pop only when a correction limit is in force, the remaining count is zero
    // or less, and the pop holds no correction data for the current result; an existing pop that
    // already has data for the same result opens without a charge check. A limit of -1, set by
    // onPopDismiss after a full purchase, skips the block.
    private fun preEnterPronCorrect() {
        val vm = mEvaluateVM
        val currentCorrectCount = vm.getCorrectLimit()
        val lessonCorrectMaxCount = vm.getRemainCorrectCount()
        val correctPop = mPronCorrectContainerPop
        val b = correctPop?.mContentViewDelegate?.mInitPronCorrectData
        if (currentCorrectCount != -1 && lessonCorrectMaxCount <= 0 && b == null) {
            showPurchaseVipPop()
            return
        }
        showPronCorrectPageView()
    }

    // Cached correction data is dropped when the result differs from the one given last time, or
    // when it is null, so the pop loads data again; passing the same result keeps the cache.
    private fun setCorrectPageViewData(evaluateResult: EvaluateResult?) {
        val correctPop = mPronCorrectContainerPop
        correctPop?:return
        val correctDelegate = correctPop.mContentViewDelegate ?: return
        if (correctDelegate.mInitEvaluateResult != evaluateResult) {
            correctDelegate.mInitPronCorrectData = null
        }
        correctDelegate.mInitEvaluateResult = evaluateResult
        if (evaluateResult == null) {
            correctDelegate.mInitPronCorrectData = null
        }
    }

    // Built once with its source tag, this class as dismiss listener and the shared biz view
    // model, shown as not cancellable; later calls only show it again.
    private fun showPurchaseVipPop() {
        var pop = mPurchaseVipPop
        if (pop == null) {
            pop = CommonVipPurchaseCasePop(mContext)
            pop.setMFromSource("basic_correction")
            pop.setMPopDismissListener(this)
            pop.setMBizViewModel(mVipBizViewModel)
            pop.showWithConfig(true){
                it.setCancelable(false)
            }

            mPurchaseVipPop = pop
            return
        }
        pop.show()
    }

    // Handles clicks in the result pop. The speaker toggles playback of the recording, the action
    // button closes the pop and moves to the next subject, and the record button resets both
    // sentence rows to the neutral colour and returns to to-read with autoplay from the start. Any
    // other valid click stops the player without resetting its URL and opens pronunciation
    // correction.
    private fun handleClickInPop(v: View?) {
        stopAllAudio()

        val clickViewId = v?.id
        if (clickViewId == MainCourseR.id.flUserSpeaker) {
            val urlSpeech = getCurSpeechAudioUrl()
            if (urlSpeech.isBlank()) {
                return
            }
            val playIng = mAudioPlayer.isPlayIngTheUrl(urlSpeech) && mAudioPlayer.isPlaying()
            if (playIng) {
                mAudioPlayer.stop()
                updatePlayRecordState(false)
            } else {
                mAudioPlayer.setPlaySpeed(1f)
                mAudioPlayer.play(urlSpeech)
                updatePlayRecordState(true)
            }

        } else if (clickViewId == MainCourseR.id.tvBtnAction) {
            if (ViewUtils.isValidClick(v)) {
                addOrRemoveAudioPlayerListener(false)
                mSpeechResultPop?.dismiss()
                turnNextSubject()
            }
        } else if (clickViewId == MainCourseR.id.tvBtnRecord) {
            if (ViewUtils.isValidClick(v)) {
                mSpeechResultPop?.dismiss()
                getEvaluateSpellWordView(0)?.assignItemTextColor(0,mBgColorAtStep3,-1)
                getEvaluateSpellWordView(1)?.assignItemTextColor(0,mBgColorAtStep3,-1)
                mTopSentencesAdapter.notifyDataSetChanged()
                switchActionStyleByStep(theToReadStep)
                waitingForPlayCount = 0
                autoPlayAudio()
            }
        } else if (ViewUtils.isValidClick(v)) {
            // 其余点击进入发音纠正
            stopAudioPlayerInstance(false)
            updatePlayRecordState(false)
            preEnterPronCorrect()
        }
    }

    private fun getCurSpeechAudioUrl(): String {
        return mCurRecordAudioPath
    }

    // Shows a scored result and returns early on null. Every scored word containing Chinese is
    // coloured: below the pass score in mWrongColor, otherwise mRightColor when all words passed,
    // else the neutral colour. For example, with pass 60, scores 90 and 40 colour the first word
    // neutral and the second wrong, with a wrong count of 1. The result is then trimmed to the
    // Chinese words, given the wrong words and count, and shown.
    private fun popShowSpeechResult(result: EvaluateResult?) {
        result?:return

        isHaveRecord = true

        var isNeedSetPopData = false
        var speechResultPop = mSpeechResultPop
        if (speechResultPop == null) {
            isNeedSetPopData = true
            speechResultPop = AliEvaluatedResultPop(mContext).apply {
                mOutsideClickListener = { handleClickInPop(it) }
                mIsShowFeedBackView = false
            }
            mSpeechResultPop = speechResultPop
        }

        val sentenceWords = result.wordResults()
        val processor = mPinYinProcessor
        val spellWordView0 = getEvaluateSpellWordView(0)
        val spellWordView1 = getEvaluateSpellWordView(1)
        // 先重置两行文字颜色
        spellWordView0?.assignItemTextColor(0, mBgColorAtStep3, -1)
        spellWordView1?.assignItemTextColor(0, mBgColorAtStep3, -1)
        val passScore = mEvaluateVM.getPassScore()
        // Every word, Chinese or not, must reach the pass score; a missing word list counts as
        // passed.
        val isCurWordRight = sentenceWords?.all { (it.score() >= passScore) } ?: true
        val bg = if (isCurWordRight) {
           mRightColor
        } else {
           mBgColorAtStep3
        }

        var wrongWords:MutableList<EvaluateWordResult>? = null
        var evaluatedWords:MutableList<EvaluateWordResult>? = null
        // Stays -1 when the result has no word list and becomes 0 once that list is iterated, even
        // if no word holds Chinese.
        var wrongCount = -1

        if (sentenceWords != null) {
            val mutableList = mutableListOf<EvaluateWordResult>()
            var word1Index = 0
            var word2Index = 0

            for (curWord in sentenceWords) {
                if (wrongCount < 0) {
                    wrongCount = 0
                }
                val curWordText = curWord.text() ?: ""
                val isWordEvaluated = processor.hasChinese(curWordText)
                if (isWordEvaluated) {
                    // 计算分数，根据颜色区分不同
                    val isWrong = curWord.score() < passScore
                    val curWordTextColor = if (isWrong) mWrongColor else bg

                    // Each word is looked up in the first sentence row from the cursor word1Index,
                    // which then moves past the match so repeated words take successive positions;
                    // words not found there are tried in the second row with its own cursor. Only
                    // these first two rows are coloured.
                    val curDataIndex = spellWordView0?.checkOutDataIndex(word1Index, curWordText) ?: -1
                    if (curDataIndex != -1) {
                        spellWordView0?.assignItemTextColor(0, curWordTextColor, curDataIndex)
                        word1Index = curDataIndex + 1
                    } else if (spellWordView1 != null) {
                        val secondDataIndex = spellWordView1.checkOutDataIndex(word2Index, curWordText)
                        if (secondDataIndex != -1) {
                            spellWordView1.assignItemTextColor(0, curWordTextColor, secondDataIndex)
                            word2Index = secondDataIndex + 1
                        }
                    }

                    // The button label is reset for every Chinese word, so the last Chinese word
                    // decides between i_know and go_on.
                    if (isWrong) {
                        wrongCount++
                        val curWrongWords = wrongWords ?: mutableListOf()
                        wrongWords = curWrongWords
                        curWrongWords.add(curWord)
                        val vb1 = speechResultPop.mVB
                        vb1.tvBtnAction.setText(LanguageR.string.i_know)
                    } else {
                        val vb1 = speechResultPop.mVB
                        vb1.tvBtnAction.setText(LanguageR.string.go_on)
                    }
                }

                if (isWordEvaluated) {
                    mutableList.add(curWord)
                }
            }
            evaluatedWords = mutableList
        }

        result.sentenceResult()?.updateWordResults(evaluatedWords)
        result.updateWrongWords(wrongWords)
        result.updateWrongCount(wrongCount)

        this.mCurEvaluateResult = result
        speechResultPop.setMIsShowSpellWordHint(false)
        speechResultPop.showEvaluateResult(result,isNeedSetPopData,true)
    }

    // Returns null when the header list has no view holder for that position, for example before
    // the row is laid out; callers use ?. and skip colouring then.
    private fun getEvaluateSpellWordView(position: Int): FlowArrangeSpellWordContainer? {
        var targetView:FlowArrangeSpellWordContainer? = null
        val itemView = mHeaderRecyclerView?.findViewHolderForAdapterPosition(position)
        if (itemView != null) {
            targetView = itemView.itemView.findViewById(MainCourseR.id.spellWordView)
        }
        return targetView
    }

    // Ignored entirely while the host is hidden. Otherwise it cancels the fallback, clears
    // loading, countdown and animation, returns to to-read and tracks the time since the last
    // stop. A null result shows a toast and cancels the evaluation without loading.
    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
        if (mIsHostHidden) return
        mJobOfCancelLoading?.cancel()
        dismissLoading()

        stopTimer()

        showOrStopSpeechAnimState(false)

        mVB.viewRecordingMask.setVisible(false)
        switchActionStyleByStep(theToReadStep)


        val currentEvaluateTime = System.currentTimeMillis()
        mEventMap.with("timeDuration",currentEvaluateTime - startAliEvaluateTime)
                .with("source", "course_speak")
                .trackMe()


        if (result == null) {
            toastCenter(LanguageR.string.request_fail_retry)

            stopSpeechEvaluate("no result", isNeedDelayToCancelWait = false,
                isShowOrCancelLoading = false, isJustCancelEvaluate = true)
            return
        }

        popShowSpeechResult(result)
    }

    // Cancels the countdown job and zeroes the stored seconds.
    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    // Shows 20 at once, then counts down once per second in a coroutine; after 20 s the display
    // reaches 0 and updateTimeCount stops the evaluation and waits for a result.
    private fun startTimer() {
        val seconds = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = seconds
        updateTimeCount(seconds)
        mJobOfTimer = scopeLaunch {
            var curCount = seconds
            while (curCount > 0) {
                delay(1000)
                --curCount
                mCurRecordSeconds = curCount
                updateTimeCount(curCount)
            }
        }
    }

    // Shows the seconds followed by an apostrophe, as 15'; at zero or below it stops evaluation
    // with loading and the 10-second fallback.
    private fun updateTimeCount(leftSeconds: Int) {
        val vb = mVB
        val i = vb.tvTimeCount
        i.text = "$leftSeconds'"
        if (leftSeconds <= 0) {
            stopSpeechEvaluate("time out", isNeedDelayToCancelWait = true)
        }
    }

    private fun toReqMicPerm() {
        mPermissionReqRouter?.onReqPermissionRout("android.permission.RECORD_AUDIO")
    }


    override fun onAudioPlayerError() {
        stopAllAudio()
    }

    override fun onAudioPlayerStart() {

    }

    // When a sentence was playing, its row is marked stopped and autoPlayAudio runs 500 ms later,
    // which chains the sentences until the index passes the end. A playing grammar row is cleared
    // at its position offset by the sentence count. The player URL, the recording's play state and
    // any knowledge-adapter row are then reset.
    override fun onAudioPlayerStop() {
        if (!mTopSentencesAdapter.playingUrl.isBlank()) {
            mTopSentencesAdapter.updatePlayingState(mTopSentencesAdapter.playingUrl,false,true)
            mVB.layoutContent.postDelayed({
                autoPlayAudio()
            }, 500)
        }
        if (!mWordGramarAdapter.playingUrl.isBlank()) {
            mWordGramarAdapter.updatePlayingState(mWordGramarAdapter.playingUrl,false,mTopSentencesAdapter.getDefItemCount(), true)
        }
        mAudioPlayer.stopAndResetMediaUrl()
        updatePlayRecordState(false)
        mSpeakSubjectKnowledgeAdapter?.updatePlayingState("")
        mSpeakSubjectKnowledgeAdapter = null
    }

    // Any item click sets waitingForPlayCount to 9999, past any list, so autoplay does not resume.
    // Speaker views toggle their item's audio: the normal state plays at speed 1, the slow state
    // at 0.7.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        stopAllAudio()
        waitingForPlayCount = 9999

        if (adapter is SpeakTopSentencesAdapter) {
            if (view is SpeakerNormalSlowStatesView) {
                val isNormal = view.mIsNormalPlaying
                val curKnowledgeData = adapter.getItem(position) as SpeakKnowledgeInfoData
                val curUrl = curKnowledgeData.audioUrl
                if (mAudioPlayer.isPlayIngTheUrl(curUrl)) {
                    mAudioPlayer.stopAndResetMediaUrl()
                    adapter.updatePlayingState("")
                    return
                }

                if (isNormal) {
                    mAudioPlayer.setPlaySpeed(1f)
                } else {
                    mAudioPlayer.setPlaySpeed(0.7f)
                }
                mAudioPlayer.play(curUrl)
                adapter.updatePlayingState(curUrl)
            }
        } else if (adapter is SpeakWordGrammarAdapter) {
            if (view is SpeakerNormalSlowStatesView) {
                val isNormal = view.mIsNormalPlaying
                // The grammar list has a header at position 0, so its data index is position - 1,
                // and its playing-state position is that index plus the sentence count; for
                // example, with 3 sentences, a tap at position 2 reads item 1 and uses state
                // position 4.
                val topKListSize = mTopSentencesAdapter.getDefItemCount()
                adapter.headerViewPosition

                // 列表带一个头部，数据下标需减一
                val curGrammarKData = adapter.getItem(position - 1) as SpeakKnowledgeInfoData
                val curUrl = curGrammarKData.audioUrl
                if (mAudioPlayer.isPlayIngTheUrl(curUrl)) {
                    mAudioPlayer.stopAndResetMediaUrl()
                    adapter.updatePlayingState("", position = topKListSize + position - 1)
                    return
                }

                if (isNormal) {
                    mAudioPlayer.setPlaySpeed(1f)
                } else {
                    mAudioPlayer.setPlaySpeed(0.7f)
                }
                mAudioPlayer.play(curUrl)
                adapter.updatePlayingState(curUrl, position = topKListSize + position - 1)
            }
        } else if (adapter is SpeakSubjectKnowledgeAdapter) {
            // Kept so the row's playing state can be cleared when playback stops.
            mSpeakSubjectKnowledgeAdapter = adapter

            val curUrl = view.getTag(R.id.data_tag) as String
            if (mAudioPlayer.isPlayIngTheUrl(curUrl)) {
                mAudioPlayer.stopAndResetMediaUrl()
                adapter.updatePlayingState("")
                return
            }

            mAudioPlayer.setPlaySpeed(1f)
            mAudioPlayer.play(curUrl)
            adapter.updatePlayingState(curUrl)
        }
    }

    // Updates the result pop's play button, if that pop exists.
    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    // Either resets the player URL and the pop's play button or only stops the player; in both
    // cases every list's playing marks are cleared, and the knowledge adapter reference is kept.
    private fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        if (isNeedReset) {
            mAudioPlayer.stopAndResetMediaUrl()
            updatePlayRecordState(false)
        }else {
            mAudioPlayer.stop()
        }
        mTopSentencesAdapter.updatePlayingState("")
        mWordGramarAdapter.updatePlayingState("", position = mTopSentencesAdapter.getDefItemCount())
        mSpeakSubjectKnowledgeAdapter?.updatePlayingState("")
    }

    // Full reset used before most actions: the player URL, the pop's play button and all list
    // marks are cleared, and the knowledge adapter reference is dropped.
    private fun stopAllAudio() {
        mAudioPlayer.stopAndResetMediaUrl()
        updatePlayRecordState(false)
        mTopSentencesAdapter.updatePlayingState("")
        mWordGramarAdapter.updatePlayingState("", position = mTopSentencesAdapter.getDefItemCount())
        mSpeakSubjectKnowledgeAdapter?.updatePlayingState("")
        mSpeakSubjectKnowledgeAdapter = null
    }

    // Registered only on the purchase pop. A full success sets the correction limit to -1, which
    // lifts the check in preEnterPronCorrect, while payment success alone only refreshes user
    // info.
    override fun onPopDismiss(thePopView: BasePopupView) {
        val purchasePop = mPurchaseVipPop
        if (purchasePop != null && purchasePop.getMIsWholeSuc()) {
            mEvaluateVM.setCorrectLimit(-1)
        } else if (purchasePop != null && purchasePop.getMIsJustPaySuc()) {
            UserRepo.getInstance().refreshUserInfo()
        }
    }

    // Picks up a VIP state already in UserRepo, then, if the hint pop's confirm was tapped and the
    // user is still not VIP, asks UserRepo to refresh; that refresh's outcome is read by
    // refreshVipStateIfNeeded on a later resume.
    override fun onResume() {
        super.onResume()
        refreshVipStateIfNeeded()
        if (mNeedRefreshVipOnResume) {
            // 如果不是  vip 则刷新
            if (!mIsVipUser) {
                val vipCase = UserRepo.getInstance()
                vipCase.refreshUserInfo()
            }
        }
    }

    // Only moves from non-VIP to VIP: it sets remainNum to -1, which the VIP check in onClick
    // makes irrelevant, clears the refresh flag and dismisses the count-over hint.
    private fun refreshVipStateIfNeeded() {
        if (!mIsVipUser) {
            val vipCase = UserRepo.getInstance()
            if (vipCase.isVip()) {
                mIsVipUser = true
                remainNum = -1
                mNeedRefreshVipOnResume = false
                mHintPop?.dismiss()
            }
        }
    }

}
