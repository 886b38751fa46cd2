/*
 * Drives a handwriting exercise for one subject's Chinese words by hosting an H5 writing board in
 * a WebView and reacting to the page's callbacks. showSubjectData resets per-subject state, loads
 * the board with the first word and starts a 6-second readiness timer. The page reports back
 * through onJsCall, whose writePrepared and writeResult messages are moved onto the UI thread
 * before any view is touched. A correct whole-write plays the answer animation, whose end clicks
 * the submit container to move on to the next word; after the last word, turnNextSubject records
 * the answer and asks the mode's view model for the next subject. isInHsk3Mode and isInHskV2Mode
 * choose the view model, the colours and the visible controls, so they must be set before
 * initViews runs.
 */
package com.quatelix.maincourse.hsk.subjects

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import com.quatelix.basiclib.R.drawable
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R.layout
import com.quatelix.maincourse.R.raw
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
import com.quatelix.maincourse.hsk.viewmodel.HskWordGroupViewModel
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.model.ChineseWord
import com.quatelix.maincourse.model.SubjectItem
import com.kingbogo.superplayer.model.SuperPlayerModel

import org.json.JSONException
import org.json.JSONObject

import unnamed.AppConfig
import unnamed.DimenHelper
import unnamed.ExerciseTracker
import unnamed.ThemeColorProvider
import unnamed.DeviceUtils
import unnamed.SubjectView
import unnamed.ViewUtils
import unnamed.WriteWordBinding
import unnamed.StudyViewModelBase
import unnamed.SpeechHelper
import unnamed.JsCallBridge

/**
 *    desc   : hsk 汉字练习
 */
class HskSubjectWriteWordView( context: Context ): AbsHskSubjectShowView(context) , SubjectView, JsCallBridge, Animator.AnimatorListener {

    /**
     * Template with four %s slots after the fragment marker, which matchWriteBoradH5 fills in
     * order with word, type, width and speed.
     */
    private val mWriteBoradH5:String by lazy { getWriteBoradH5Url() }
    /**
     * Created on first access. The creation attempt sets mIsInitWebview, and the value is null if
     * the WebView constructor threw.
     */
    private val mWebView:WebView? by lazy { createWebView() }
    private lateinit var mVB: WriteWordBinding
    /**
     * Index into mCurWords of the word on the board. mLastWordIndex keeps the index from before
     * the last advance, so the readiness timeout can step back to it.
     */
    private var mCurWordIndex = 0
    private var mLastWordIndex = 0
    private var mCurWords: List<ChineseWord>?=null
    /**
     * Records that creation was attempted, not that it succeeded. Every WebView call after this
     * goes through ?., so a failed creation turns them into no-ops.
     */
    private var mIsInitWebview = false
    /**
     * Set by the page's writePrepared message and cleared for each subject. It decides whether
     * retry only advances or reloads the page.
     */
    private var mIsH5PreparedOk = false
    private var mAnimLoading : ObjectAnimator?=null
    /**
     * Reset for each new word and subject, and counts up to 3 only.
     */
    @Volatile
    private var mWriteWrongCount = 0
    /**
     * Cleared when a new word is sent to the board and set by writePrepared. The timeout task
     * checks it to detect a word that never loaded.
     */
    private var mIsLoadWordOk = false
    private var mIsFirstRight = true
    /**
     * Stays true unless the user skips a word; turnNextSubject reports it as the subject's answer.
     */
    private var mIsUserAnswerRight = true

    /**
     * Mode flags read by initViews, enableActionBtn, handleWriteStageResult, showNextFocusWord and
     * turnNextSubject. Where both are checked, HSK3 takes priority over V2.
     */
    var isInHsk3Mode = false
    var isInHskV2Mode = false

    //当前的书写阶段，共四个阶段。 1.书写演示，2.整体书写，3.跟笔顺写，4.自由书写
    private var mCurWriteBoardStage = STAGE_WHOLE_WRITE
    private val mViewModel by lazy { createHskStudyViewModel() }
    private val mWordGroupViewModel by lazy { createWordGroupViewModel() }
    private val mHsk3StudyViewModel by lazy { createHsk3StudyViewModel() }
    private val mColorWordFocus by lazy { wordFocusColor() }
    /**
     * A single shared Runnable, so onHostFinish can remove every pending posting of it with one
     * removeCallbacks.
     */
    private val mEnableBtnTask by lazy { createEnableBtnTask() }

    private fun getWriteBoradH5Url(): String =
        "${AppConfig.baseUrl}/h5/hanzi3/?#%s&%s&%s&%s"

    /**
     * Accepts only URLs whose scheme, host and port match AppConfig.baseUrl, comparing scheme and
     * host without regard to case. Port is -1 when a URL states none, so a base without a port
     * does not match a link with an explicit :443.
     */
    private fun isWriteBoradUrl(url: String?): Boolean {
        if ( url.isNullOrBlank() ) return false
        val target = Uri.parse(url)
        val base = Uri.parse(AppConfig.baseUrl)
        val host = target.host ?: return false
        return target.scheme.equals(base.scheme, true) &&
                host.equals(base.host, true) &&
                target.port == base.port
    }

    private fun createWebView(): WebView? {
        mIsInitWebview = true
        // WebView construction can throw, for example when the system WebView package is
        // unavailable. The failure is logged and null is returned instead of crashing the view.
        val result = runCatching { WebView(mContext) }
        result.exceptionOrNull()?.also {
            LogUtils.log(msg = "init webview occur: $it", level = 99)
        }
        return result.getOrNull()
    }

    private fun createHskStudyViewModel(): HskStudyViewModel =
        getViewModelOfOwner(HskStudyViewModel::class.java)

    private fun createWordGroupViewModel(): HskWordGroupViewModel =
        getViewModelOfOwner(HskWordGroupViewModel::class.java)

    private fun createHsk3StudyViewModel(): Hsk3StudyViewModel =
        getViewModelOfOwner(Hsk3StudyViewModel::class.java)

    private fun wordFocusColor(): Int = 0xFFF7A84D.toInt()

    /**
     * Readiness timeout, posted 6 seconds after a subject or word is shown. It first clears the
     * loading state. If the page is prepared but the last requested word never confirmed, it shows
     * retry and the hint and rolls mCurWordIndex back to mLastWordIndex, so a retry advances from
     * the word still on the board. If the page never became prepared, it only shows retry and the
     * hint.
     */
    private fun createEnableBtnTask() = Runnable {
        enableActionBtn(true)
        if ( mIsH5PreparedOk ){
            if ( !mIsLoadWordOk ){
                //超时后单词仍未加载好：显示重试并回退到上一个词
                ViewUtils.setVisible(mVB.confirmBtn, true)
                ViewUtils.setVisible(mVB.hintView, true)
                mCurWordIndex = mLastWordIndex
            }
        } else {
            ViewUtils.setVisible(mVB.confirmBtn, true)
            ViewUtils.setVisible(mVB.hintView, true)
        }
    }

    /**
     * Sends an action and a JSON string to the page's onClientCall through the bridge's script
     * builder. The result callback is null, so any return value is dropped.
     */
    private fun callJsAsync( action:String, jsonParams:String){
        if ( !mIsInitWebview ) return

        val javaScriptInfo = JsCallBridge.buildClientCallScript("onClientCall",action, jsonParams)
        i(msg = "--> callJsAsync()  javaScriptInfo = $javaScriptInfo")
        mWebView?.evaluateJavascript(javaScriptInfo, null)
    }


    private fun changeStageStates(){
        // Stage values with no branch here, such as the free-write stage, leave the title
        // unchanged.
        when(mCurWriteBoardStage){
            STAGE_WRITE_SHOW->mVB.stageTitle.setText(string.writing_demonstration)
            STAGE_WHOLE_WRITE->mVB.stageTitle.setText(string.write_with_copybook)
            STAGE_FOLLOW_WRITE->mVB.stageTitle.setText(string.write_follow_the_stroke)
        }
    }

    private fun configWebView(){
        if ( !mIsInitWebview ) return

        mWebView?.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            settings?.apply {
                allowContentAccess = true
                //设置WebView是否支持JavaScript
                javaScriptEnabled = true
                //设置WebView是否支持缩放
                setSupportZoom(true)
                //设置WebView页面布局是否采用宽视窗（即采用全局缩放的模式），
                //如果设置为false表示布局不采用宽视窗的模式，那么将布局局限于窗体大小之内。
                useWideViewPort = true
                //启用 DOM storage
                domStorageEnabled = true
                //以概览模式加载页面（内容缩放至屏幕宽度）
                loadWithOverviewMode = true
                //设置WebView是否采用内置缩放机制，true表示采用WebView内置的缩放机制engine ,false表示采用非内置的缩放机制。
                builtInZoomControls = true
                //设置WebView是否允许加载Javascript打开的窗口，
                //设置为true表示允许,需要使用HTML的目标属性url。
                javaScriptCanOpenWindowsAutomatically = true
                //设置WebView是否使用Web端的文件访问
                allowFileAccess = true
                //设置js代码是否能够访问本地文件，默认是false
                allowFileAccessFromFileURLs = false
                setSupportMultipleWindows(true)
                savePassword = true
                //设置字体大小
                textZoom = 100

                mediaPlaybackRequiresUserGesture = false

                setDisplayZoomControls(false) //不显示webview缩放按钮

            }
            // Exposes this object to page scripts as window.android, which is how the page reaches
            // onJsCall.
            addJavascriptInterface(this@HskSubjectWriteWordView, "android")

            webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true for every URL keeps the WebView from navigating on its own.
                    // Board URLs are loaded explicitly and all other links are dropped.
                    if ( isWriteBoradUrl(url) ){
                        view?.loadUrl(url ?: "")
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    onWebPageFinished(url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    error?.also {
                        val msg = "${error.description}, error code: ${error.errorCode}," +
                                "url = ${request?.url}"
                        LogUtils.log(msg = msg, level = 99)
                    }
                }
            }
        }
    }

    private fun curSubjectAudioUrl():String =
            mCurSubjectItem?.audioUrl ?:""


    /**
     * isEnable false means a load is in progress: the loading spinner runs and confirmBtn is
     * shown, while true hides both. Only the default mode disables the submit container, dimming
     * it to half alpha.
     */
    private fun enableActionBtn( isEnable:Boolean){
        ViewUtils.setVisible(mVB.confirmBtn, !isEnable)
        showLoadingOrNot( !isEnable)

        if ( !isInHskV2Mode && !isInHsk3Mode ) {
            val container = mVB.submitContainer
            container.isEnabled = isEnable
            container.alpha = 1F

            if ( !isEnable ){
                container.alpha = 0.5F
            }
        }

    }


    private fun enableOrNotFeedback(isEnable: Boolean ){
        val feedbackIcon = mVB.feedbackIcon
        // Touches the icon only while it is visible, which initViews arranges in HSK3 mode.
        if ( feedbackIcon.visibility == View.VISIBLE ){
            ViewUtils.setEnabled(feedbackIcon, isEnable)
        }
    }


    /**
     * Called from the JavaScript bridge thread. The binding is captured and the work is posted to
     * the UI thread through submitContainer.
     */
    private fun handleWriteResult( theStage:Int, isWriteOk:Boolean ){
        val binding = mVB
        mVB.submitContainer.post {
            handleWriteStageResult(theStage, isWriteOk, binding)
        }
    }

    /**
     * Handles one writeResult. A demonstration result only re-enables the buttons. A correct whole
     * write plays the correct sound and starts the answer animation. A wrong whole write plays the
     * error sound and, in HSK3 mode, counts towards revealing the submit container. A correct
     * follow write moves on after the subject audio ends, or after 2 seconds when there is none.
     */
    private fun handleWriteStageResult( theStage:Int, isWriteOk:Boolean, binding: WriteWordBinding ){
        when( theStage ){
            STAGE_WRITE_SHOW -> enableActionBtn(true)
            STAGE_WHOLE_WRITE -> {
                if ( isWriteOk ){
                    playAudio(mCorrectAudioPath)
                    //最后一个字写对时，提交本题结果
                    if ( binding.feedbackIcon.visibility == View.VISIBLE && nextWordData() == null ){
                        enableOrNotFeedback(false)
                        mHsk3StudyViewModel.submitWriteResult(mIsUserAnswerRight)
                    }
                    showOrCanceAnswerStateAnim(true)
                } else {
                    mIsFirstRight = false
                    playAudio(mErrorAudioPath)
                    if ( isInHsk3Mode ){
                        hintWriteWrong()
                    }
                }
            }
            STAGE_FOLLOW_WRITE -> {
                if ( isWriteOk ){
                    // With audio, the subject advances only when onPlayStoped sees this same URL
                    // stop.
                    val audioUrl = curSubjectAudioUrl()
                    if ( audioUrl.isNotBlank() ){
                        //播放结束后在 onPlayStoped 中切到下一题
                        playAudio(audioUrl)
                    } else {
                        playAudio(mCorrectAudioPath)
                        mVB.submitContainer.postDelayed({ turnNextSubject() }, 2000L)
                    }
                } else {
                    mIsFirstRight = false
                    playAudio(mErrorAudioPath)
                }
            }
        }
    }


    private fun hintWriteWrong(){

        // The counter saturates at 3. The first two wrong writes only count; the third and every
        // later one reveal the submit container so the user can skip the word.
        if ( mWriteWrongCount < 3){
            mWriteWrongCount++
        }

        if ( mWriteWrongCount >= 3 ){
            //写错 3 次后显示操作按钮
            val container = mVB.submitContainer
            container.post{
                ViewUtils.setGone(container, false)
            }

        }
    }

    
    //加载汉字书写引擎（H5）
    private fun loadWriteBoradEngine(){
        //显示第一个词的书写数据
        val curWordData= mCurWords?.firstOrNull()
        // A missing word puts an empty word into the URL. The first call finds mIsInitWebview
        // false, and the ?. access below creates the WebView, adds it at index 0 beneath the
        // card's other children, configures it and loads the URL. Later calls only load the URL
        // again and ask the page to switch to whole-write for the first word.
        val curWord = curWordData?.text ?:""
        mVB.wordTranslate.text = mCurSubjectItem?.wordTranslate

        val stageUrl = matchWriteBoradH5(curWord)
        if ( mIsInitWebview ) {
            mWebView?.loadUrl(stageUrl)
            switchWriteBoradStage( STAGE_WHOLE_WRITE, curWord)

            return
        }

        mWebView?.also {
            mVB.cardView.addView( it,0 )

            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = lp
        }

        configWebView()
        mWebView?.loadUrl(stageUrl)
    }

    /**
     * Example: word "你" with the defaults yields base + "/h5/hanzi3/?#你&2&0&1". No caller here
     * passes a width, so it is always 0.
     */
    private fun matchWriteBoradH5(word:String, width:Int=0, type:String="2", speed:Int=1):String =
        mWriteBoradH5.format( word, type, width, speed)

    //供 H5 调用,参数为 json
    @JavascriptInterface
    @Throws(JSONException::class)
    override fun onJsCall( action: String?, jsonParams:String?):Boolean{
        // Runs on a WebView thread, not the UI thread, so view work is posted. Malformed JSON
        // throws JSONException out of this method. The stage falls back to the demonstration stage
        // only when the params are null or blank; a JSON object without "stage" yields 0 from
        // optInt, which matches no stage branch. Unknown actions are ignored, and true is still
        // returned.
        val msg = "--> onJsCall() action = $action， jsonParams = $jsonParams"
        i(msg = msg)

        val jObjParams = if ( jsonParams.isNullOrBlank() ) null else JSONObject(jsonParams)
        if ( action.equals("writePrepared")){
            val theStage = jObjParams?.optInt("stage") ?: STAGE_WRITE_SHOW
            mVB.submitContainer.post {
                onWritePrepared( theStage)
            }
        } else if ( action.equals("writeResult")){
            val isWriteOk= jObjParams?.optBoolean("isOk") ?:false
            val theStage = jObjParams?.optInt("stage") ?: STAGE_WRITE_SHOW
            handleWriteResult( theStage, isWriteOk)
        }

        return true
    }

    /**
     * Marks both the page and the current word as ready, so a pending timeout does not show retry.
     * Only non-demonstration stages end the loading state.
     */
    private fun onWritePrepared( theStage:Int ){
        mIsH5PreparedOk = true
        mIsLoadWordOk = true
        mCurWriteBoardStage = theStage
        if ( theStage != STAGE_WRITE_SHOW ){
            enableActionBtn(true)
        }
    }

    private fun nextWordData():ChineseWord?=
        mCurWords?.getOrElse( mCurWordIndex + 1){null}

    private fun onWebPageFinished(url:String?){
        i(msg = "--> onWebPageFinished() url = $url")
    }

    /**
     * Takes a snapshot of the index so the lookup and the speech use the same word. An
     * out-of-range index speaks nothing.
     */
    private fun playCurWrigingWord(){
        val curSpeaker = SpeechHelper.getInstance()
        //播放当前正在书写的词
        val theIndex = mCurWordIndex
        mCurWords?.getOrElse( theIndex ){null}?.also { wd->
            val word = wd.text
            startOrStopSpeakerAnim(true)
            // Speaks at a slowed rate. The completion callback stops the speaker animation
            // whatever the outcome.
            curSpeaker.speak(word, rate = "-40%"){ _,_ ->
                startOrStopSpeakerAnim(false)
            }
        }
    }

    private fun showLoadingOrNot(isShowOrNot: Boolean) {
        val targetIV = mVB.loadingView

        if ( isShowOrNot )  {
            // The animator is built once and reused. Cancelling on hide and resetting rotation to
            // 0 leaves the icon upright for the next start.
            val animator = mAnimLoading ?: ObjectAnimator.ofFloat(targetIV, "rotation", 0f, 360f).apply {
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                mAnimLoading = this
            }
            animator.start()
        }else{
            mAnimLoading?.cancel()
            targetIV.rotation = 0F
        }
    }

    /**
     * HSK3 mode only. Resets the wrong-write counter for the new word and shows the spelling list
     * on the first word when it has more than one entry. It then adds a 4dp dot under the item at
     * theWordIndex and hides the submit container until three wrong writes reveal it again.
     */
    private fun showNextFocusWord( theWordIndex:Int){
        //显示当前正在焦点单词
        if ( !isInHsk3Mode ) return

        mWriteWrongCount = 0
        val container = mVB.spellContainer
        //第一个字时展示拼写列表
        if ( theWordIndex == 0 ){
            val datas = mCurSubjectItem?.spellWordDatas
            if ( datas?.size?:0 >1 ){
                container.mDatas = datas
                ViewUtils.setVisible( container, true)
            }
        }

        //在当前要写的字下方加焦点圆点
        if ( container.visibility == View.VISIBLE){
            val bottomFocusView = ImageView( mContext )
            bottomFocusView.setImageResource(drawable.dot_color_fb575d)
            val viewSize = DimenHelper.dp() *4
            bottomFocusView.layoutParams = LinearLayout.LayoutParams(viewSize,viewSize)
            container.appendBootomFocusViewToItemView( bottomFocusView, theWordIndex)
        }

        visibleBtnAction(false)
    }

    private fun startOrStopSpeakerAnim( isStartOrStop: Boolean){
        val speakerAnim = mVB.speakerAnim
        if ( speakerAnim.visibility != View.VISIBLE ){
            return
        }

        if( isStartOrStop ){
            speakerAnim.playAnim()
        }else{
            speakerAnim.reset()
        }
    }

    //切换阶段
    private fun switchWriteBoradStage( targetStage:Int, nextWord: String=""){
        // Asks the page to switch stage and word without reloading. Nothing is sent before the
        // WebView has been created.
        if ( !mIsInitWebview ) return

        val jsonParams = JSONObject()
            .put("stage", targetStage)
            .put("word", nextWord)
            .toString()
        callJsAsync("switchWriteStage", jsonParams)
    }

    private fun visibleBtnAction(isVisibleOrNot:Boolean){
        ViewUtils.setGone(mVB.submitContainer, !isVisibleOrNot)
    }

    /**
     * Runs only when isInitState is true. The mode flags must already be set, since they decide
     * the colours and visible controls here.
     */
    override fun initViews(isInitState: Boolean) {
        if ( !isInitState ) return

        mVB = WriteWordBinding.bind(rootView)
        val container = mVB.submitContainer
        // An empty tag marks a user tap on the submit container as a skip. onAnimationEnd sets a
        // non-empty tag before its programmatic click.
        container.tag = ""
        container.mDisableBgColor = 0
        val pageMargin = DimenHelper.horizontalPaddingPx()
        val speakerBtn = mVB.speakerBtn
        bindOnClickListener(container, mVB.confirmBtn)
        val stageTitle = mVB.stageTitle
        val cardView = mVB.cardView

        val strokeColor: Int
        if ( isInHsk3Mode ){
            ViewUtils.setGone(container, true)
            speakerBtn.setOnClickListener(this)
            val speakerAnim = mVB.speakerAnim
            ViewUtils.setVisible(speakerAnim, true)
            SpeechHelper.getInstance().prepare(isPreload = true, voiceName = "zh-CN-XiaoxiaoNeural")
            val feedbackIcon = mVB.feedbackIcon
            ViewUtils.setGone(feedbackIcon, false)
            feedbackIcon.setOnClickListener(this)
            // The disabled state uses the first tint and every other state the second, so
            // enableOrNotFeedback greys the icon out.
            val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
            feedbackIcon.imageTintList = ColorStateList(states, intArrayOf(0xFFB5ABAA.toInt(), 0xFF41312F.toInt()))
            strokeColor = 0xFFE3DDDC.toInt()
        } else {
            val themeColors: ThemeColorProvider = if ( isInHskV2Mode ){
                ViewUtils.setGone(container, true)
                mWordGroupViewModel.themeColors()
            } else {
                mViewModel.themeColors()
            }
            strokeColor = themeColors.primaryColor()
        }

        cardView.strokeColor = strokeColor
        cardView.elevation = 0F
        //书写区域为正方形：宽度减去左右边距
        val cardHeight = DeviceUtils.getScreenWidth(false) - pageMargin * 2
        val lp = cardView.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = cardHeight
        cardView.layoutParams = lp
        stageTitle.setText(string.write_with_copybook)

        val answerAnimView = mVB.answerAnimView
        answerAnimView.setAnimation(raw.scene_answer_right_hint)
        ViewUtils.setGone(answerAnimView, true)
        mAnswerAnimView = answerAnimView
        answerAnimView.addAnimatorListener(this)

        //调试模式下点击标题可跳过本题
        if ( LogUtils.isDebug() ){
            stageTitle.setOnClickListener {
                mCurSubjectItem?.isJustTestSkip = true
                turnNextSubject()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    /**
     * Tags the container before clicking, so onClick treats the advance as following a correct
     * answer rather than a skip.
     */
    override fun onAnimationEnd(animation: Animator) {
        val container = mVB.submitContainer
        container.tag = "onAnimEnd"
        container.performClick()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onClick(v: View?) {
        if ( !ViewUtils.isValidClick(v) || v == null ) return

        when( v.id ){
            // Retry button. If the page is ready, this acts as a submit-container click, and the
            // container's current tag decides whether it counts as a skip. Otherwise it starts a
            // new 6-second timeout and reloads the page.
            mVB.confirmBtn.id -> {
                //重试
                ViewUtils.setVisible(mVB.hintView, false)
                showLoadingOrNot(true)
                val container = mVB.submitContainer
                if ( mIsH5PreparedOk ){
                    onClick(container)
                    return
                }
                container.postDelayed(mEnableBtnTask, 6000L)
                mWebView?.reload()
            }
            // Advances to the next word of the subject. Example: with two words at index 0,
            // nextIndex 1 loads the second word on the board. Pressing again at index 1 finds no
            // word at 2 and calls turnNextSubject.
            mVB.submitContainer.id -> {
                val curWords = mCurWords
                val curIndex = mCurWordIndex
                // Saved before advancing, so the timeout can roll back if the next word never
                // loads.
                mLastWordIndex = curIndex
                val nextIndex = curIndex + 1
                val nextWordData = curWords?.getOrNull(nextIndex)
                val nextTranslate = mCurSubjectItem?.wordTranslate
                val nextWord = nextWordData?.text
                showOrCanceAnswerStateAnim(false)

                //tag 为空表示用户主动跳过，而不是答对动画结束后的自动点击
                val tag = v.tag as? String
                // A blank tag marks the answer wrong for the whole subject and logs a skip event.
                // In HSK3 mode it also submits a wrong result at once.
                if ( (tag ?: "").isBlank() ){
                    mIsUserAnswerRight = false
                    val curWord = curWords?.getOrNull(curIndex)?.text ?: ""
                    val eventMap = EventMap.Builder.create("click").withEventName("click_words_question")
                    val sourceId = mCurSubjectItem?.belongSourceId ?: ""
                    eventMap.with("wordsId", sourceId).with("wordText", curWord).with("type", "jump_tracing").trackMe()
                    if ( isInHsk3Mode ){
                        mHsk3StudyViewModel.submitWriteResult(false)
                    }
                }

                if ( nextWord != null && nextWord.isNotBlank() ){
                    mVB.wordTranslate.text = nextTranslate
                    // Cleared before the switch, so that if writePrepared does not arrive within 6
                    // seconds, the timeout shows retry and rolls the index back.
                    mIsLoadWordOk = false
                    v.postDelayed(mEnableBtnTask, 6000L)
                    switchWriteBoradStage(STAGE_WHOLE_WRITE, nextWord)
                    mCurWordIndex = nextIndex
                    if ( isInHsk3Mode ){
                        showNextFocusWord(nextIndex)
                    }
                } else {
                    turnNextSubject()
                }
                // Reset so that the next tap counts as a skip unless an animation end sets the tag
                // again.
                v.tag = ""
                ExerciseTracker.vibrate()
            }
            mVB.speakerBtn.id -> playCurWrigingWord()
            mVB.feedbackIcon.id -> mHsk3StudyViewModel.showFeedback(false, mCurSubjectItem)
        }
    }

    /**
     * Stops and destroys the WebView only if creation was attempted, removes pending timeouts and
     * stops the spinner. Speech is released only in HSK3 mode, the only mode that prepares it.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        if ( mIsInitWebview ){
            mWebView?.stopLoading()
            mWebView?.destroy()
        }
        mVB.submitContainer.removeCallbacks(mEnableBtnTask)
        mAnimLoading?.cancel()
        if ( isInHsk3Mode ){
            SpeechHelper.getInstance().release(true)
        }
    }

    override fun onPlayStoped(playerModel: SuperPlayerModel?, isCausedByError: Boolean) {
        // Only a stop of the subject's own audio URL advances. A null model never matches, since
        // curSubjectAudioUrl returns at least an empty string.
        if ( playerModel?.url == curSubjectAudioUrl() ){
            turnNextSubject()
        }
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        // Loading a blank page on hide halts the board page while keeping the WebView for reuse.
        if ( isHidden && mIsInitWebview ){
            mWebView?.stopLoading()
            mWebView?.loadUrl(BLANK_URL)
        }
    }

    override fun provideVLayoutRes(): Int = layout.hsk_subject_write_word_view

    /**
     * Order matters here. State is reset and the loading state shown before the engine loads. The
     * 6-second timeout is posted after that and shows retry only if writePrepared has not arrived
     * by then. mIsUserAnswerRight and the wrong count are reset by showSubjectItem, not here.
     */
    override fun showSubjectData(theSubjectItem: SubjectItem): Boolean {
        mIsFirstRight = true
        mCurSubjectItem = theSubjectItem
        mCurWords = theSubjectItem.chineseWords
        mIsH5PreparedOk = false
        mVB.wordTranslate.text = theSubjectItem.wordTranslate
        mCurWordIndex = 0
        mLastWordIndex = 0
        enableActionBtn(false)
        mCurWriteBoardStage = STAGE_WHOLE_WRITE
        changeStageStates()
        val container = mVB.submitContainer
        container.tag = ""
        loadWriteBoradEngine()
        EventMap.Builder.create("enter").withEventName("enter_words_question")
            .with("wordsId", theSubjectItem.belongSourceId).with("type", "tracing").trackMe()
        //H5 6 秒内未就绪时允许重试
        container.postDelayed(mEnableBtnTask, 6000L)
        showNextFocusWord(0)
        startOrStopSpeakerAnim(false)
        enableOrNotFeedback(true)
        return true
    }

    override fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean {
        // A null item is refused with false. Otherwise the per-subject answer state is reset
        // before the item is shown.
        if ( theSubjectItem == null ) return false

        mWriteWrongCount = 0
        mIsUserAnswerRight = true
        showSubjectData(theSubjectItem)
        return true
    }

    override fun theSubjectContentView(): View = rootView

    /**
     * HSK3 mode wins over V2 mode when choosing the view model.
     */
    override fun turnNextSubject() {
        val studyViewModel: StudyViewModelBase = if ( isInHsk3Mode ){
            mHsk3StudyViewModel
        } else if ( isInHskV2Mode ){
            mWordGroupViewModel
        } else {
            mViewModel
        }

        // Progress is added at most once per item, guarded by isConsumedProgress, while the answer
        // is recorded on every call. Only the default view model gets the learned-word report.
        mCurSubjectItem?.also { item ->
            if ( !item.isConsumedProgress ){
                item.isConsumedProgress = true
                studyViewModel.addStudyProgress(item.takeUpStudyProgress)
            }
            studyViewModel.recordAnswer(mIsUserAnswerRight, item)
            item.isReportState = true
            if ( studyViewModel is HskStudyViewModel ){
                studyViewModel.reportWordLearned(item.belongSourceId)
            }
        }
        studyViewModel.showNextSubject()
    }

    /**
     * Stage numbers sent to and received from the H5 page in the "stage" field of JSON messages.
     */
    companion object  Infos{
        private const val STAGE_WRITE_SHOW = 1
        private const val STAGE_WHOLE_WRITE = 2
        private const val STAGE_FOLLOW_WRITE = 3
        private const val STAGE_FREE_WRITE = 4
        private const val BLANK_URL = "about:blank"
    }


}
