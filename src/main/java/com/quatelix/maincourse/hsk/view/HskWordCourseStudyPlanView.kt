/*
 * Shows the study plan for one HSK words course. The user picks words from an unlearned list and a
 * learned list, then starts studying the chosen words. `initViews` reads the course and level ids
 * and binds the views, `initDatasAndListeners` calls `loadDatas`, and a successful load goes to
 * `setDatas`, which builds the section headers and footers. Selection changes come back through
 * `onSelected`, which updates the section checkboxes and the selected count. The start button
 * collects the selected words from both adapters. A single lazily created `AudioPlayer` is shared
 * by both lists, and each list is told which URL is playing so that only one row shows playback at
 * a time.
 */
package com.quatelix.maincourse.hsk.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.adapter.MenuDatasAdapter
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskWordData
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
import com.quatelix.maincourse.hsk.viewmodel.HskViewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.HskWordAdapter
import unnamed.HskWordsStudyPlanViewBinding
import unnamed.HskWordsPartHeaderBinding as PartHeaderBinding
import unnamed.ViewUtils

class HskWordCourseStudyPlanView(context: Context) : BaseViewDelegate(context),
    OnItemClickListener,
    MenuDatasAdapter.SelectedCallback, SuperEmptyLoadingView.EmptyLoadingCallback,
    AudioPlayer.AudioPlayerListener {

    companion object Enter {
        /**
         * Opens the hosting activity for this view with the two ids as extras; `initViews` reads
         * them back under the same keys, so the keys must match.
         */
        fun launch(context: Context, courseId: String, hskLevelId: String) {
            CommonViewDelegateActivity.newIntent(context, HskWordCourseStudyPlanView::class.java)
                .putExtra("courseId", courseId)
                .putExtra("hskLevelId", hskLevelId)
                .launch(context)
        }
    }

    private lateinit var mVB: HskWordsStudyPlanViewBinding

    private lateinit var mEmptyView: SuperEmptyLoadingView

    private val mViewModel: HskViewModel by lazy { getViewModel(HskViewModel::class.java) }
    /**
     * This view is both the item click listener and the selection callback, so taps and selection
     * changes on the unlearned list arrive at `onItemClick` and `onSelected`.
     */
    private val mUnLearnedWordsAdapter: HskWordAdapter by lazy {
        HskWordAdapter().apply {
            setOnItemClickListener(this@HskWordCourseStudyPlanView)
            setSelectedCallback(this@HskWordCourseStudyPlanView)
        }
    }
    /**
     * Creating the player sets `mIsInitedPlayer`, so `onHostFinish` only releases a player that
     * was really created and never creates one just to tear it down.
     */
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitedPlayer = true
        AudioPlayer.getInstance(mContext).apply {
            addListener(this@HskWordCourseStudyPlanView)
        }
    }

    /**
     * Both ids stay empty strings when the launching intent lacks the extra.
     */
    private var mCurWordsCourseId = ""
    private var mCurHskLevelId = ""

    /**
     * These stay null until a load returns words for that section. While a binding is null, the
     * checks in `onClick` against its views are simply false.
     */
    private var mUnLearnPartHeaderVB: PartHeaderBinding? = null
    /**
     * Exists only once learned words have been loaded.
     */
    private var mLearnedWordsAdapter: HskWordAdapter? = null
    private var mLearnedPartFooterVB: PartHeaderBinding? = null

    private var mIsInitedPlayer = false

    override fun provideVLayoutRes(): Int = R.layout.hsk_words_study_plan_view

    override fun initViews(isInitState: Boolean) {
        // Setup runs only for the initial state, so rebinding and listener registration are not
        // repeated.
        if(isInitState){
            mDataIntent?.apply {
                mCurWordsCourseId = getStringExtra("courseId") ?: ""
                mCurHskLevelId = getStringExtra("hskLevelId") ?: ""
            }

            mVB = HskWordsStudyPlanViewBinding.bind(rootView)
            mVB.titleBar.backButton.setOnClickListener(this)
            mVB.titleBar.titleText.setText(com.quatelix.languagelib.R.string.hsk_course_study_plan)
            mVB.titleBar.divider.visibility = View.VISIBLE
            mVB.titleBar.divider.run {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ViewUtils.dp2px(0.5F)
                // Assigning `layoutParams` back is what applies the new height, because setting
                // layout params requests a new layout.
                this.layoutParams = layoutParams
                setBackgroundColor(0xFFE3DDDC.toInt())
            }

            mVB.startButton.setOnClickListener(this)

            // The empty/loading view sits inside the unlearned adapter, so loading and error
            // states show in the list area. Its retry callback is `optCallback`.
            mEmptyView = SuperEmptyLoadingView(mContext).apply {
                setEmptyLoadingCallback(this@HskWordCourseStudyPlanView)
            }
            mUnLearnedWordsAdapter.setEmptyView(mEmptyView)
            mVB.recyclerView.apply {
                layoutManager = LinearLayoutManager(mContext)
                adapter = mUnLearnedWordsAdapter
            }

            // The bottom bar and start button stay hidden until a load succeeds.
            mVB.bottomBar.visibility = View.GONE
            mVB.startButton.visibility = View.GONE

            if(adaptContentViewAt35()){
                paddingStatusBarHeight()
            }
        }
    }

    override fun initDatasAndListeners() {
        loadDatas()
    }

    private fun loadDatas() {
        mEmptyView.showLoading()
        // Any non-blank error message counts as failure, even when a result is also returned. On
        // success the count is reset to zero before the lists are filled.
        mViewModel.loadWordsCourse(mCurWordsCourseId){ result , errMsg ->
            if (result == null || (!errMsg.isNullOrBlank())) {
                mEmptyView.showError()
            } else {
                mVB.bottomBar.visibility = View.VISIBLE
                mVB.startButton.visibility = View.VISIBLE
                updateSelectedCount(0)

                setDatas(result)
                mEmptyView.showContent()
            }
        }
    }

    /**
     * Case example: with 5 unlearned and 3 learned words, the unlearned adapter gets a header
     * titled with 5, and a footer titled with 3 holds the learned words in its own nested list.
     * With 0 unlearned and 3 learned words, that footer binding becomes the header of the learned
     * adapter, which replaces the main adapter. Because of the null checks, headers and footers
     * are built only on the first load that has words for them.
     */
    private fun setDatas(result: HskWordsCourseData) {
        val inflater = fetchLayoutInflater()
        val unLearnedWordDatas = result.unLearnedWordDatas
        val unLearnedCount = unLearnedWordDatas?.size ?: 0
        val hasUnLearnedWords = unLearnedCount > 0
        val learnedWordDatas = result.learnedWordDatas
        val learnedCount = learnedWordDatas?.size ?: 0
        val hasLearnedWords = learnedCount > 0
        // The unlearned list is refilled on every load, and all of its words start selected.
        if(hasUnLearnedWords){
            if(mUnLearnPartHeaderVB == null){
                val headerVB = PartHeaderBinding.inflate(inflater, mVB.recyclerView, false)
                headerVB.run {
                    // The title is the label and the count joined by a colon, e.g. label:5.
                    titleText.text = "${getString(com.quatelix.languagelib.R.string.will_master)}:$unLearnedCount"
                    // The unlearned header shows only its title and select-all controls; its
                    // nested list is not used.
                    recyclerView.visibility = View.GONE
                    //绑定监听器
                    bindOnClickListener(selectAllArea, checkBox)
                }
                mUnLearnPartHeaderVB = headerVB
                mUnLearnedWordsAdapter.setHeaderView(headerVB.root)
            }
            mUnLearnedWordsAdapter.setList(unLearnedWordDatas)
            mUnLearnedWordsAdapter.selectAllOrCancelAll(true)
        }
        if(hasLearnedWords && mLearnedPartFooterVB == null){
            val footerVB = PartHeaderBinding.inflate(inflater, mVB.recyclerView, false)
            mLearnedPartFooterVB = footerVB
            footerVB.run {
                titleText.text = "${getString(com.quatelix.languagelib.R.string.learned)}:$learnedCount"
                // The nested list is shown only when the learned words are placed under the
                // unlearned list as a footer.
                recyclerView.visibility = if(hasUnLearnedWords) View.VISIBLE else View.GONE
                if(hasUnLearnedWords){
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                }

                if (mLearnedWordsAdapter == null) {
                    mLearnedWordsAdapter = HskWordAdapter().apply {
                        setOnItemClickListener(this@HskWordCourseStudyPlanView)
                        setList(learnedWordDatas)
                        setSelectedCallback(this@HskWordCourseStudyPlanView)
                    }

                    if(hasUnLearnedWords){
                        recyclerView.adapter = mLearnedWordsAdapter
                    }
                }

                //绑定监听器
                bindOnClickListener(selectAllArea, checkBox)
            }
            //添加 learned Footer
            if (hasUnLearnedWords) {
                // The learned section scrolls as the footer of the unlearned list.
                mUnLearnedWordsAdapter.setFooterView(footerVB.root)
            } else {
                // With no unlearned words, the learned adapter becomes the main adapter. This
                // detaches the unlearned adapter along with its empty view.
                mLearnedWordsAdapter?.setHeaderView(footerVB.root)
                mVB.recyclerView.adapter = mLearnedWordsAdapter
            }
        }
    }

    /**
     * Identifies the tapped list by adapter identity. A tap on the icon toggles audio, and any
     * other tap toggles that row through `theItemClicked`. After an icon tap the other list is
     * cleared, so only one playing indicator remains.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val viewId = view.id
        val learnedAdapter = mLearnedWordsAdapter
        val unLearnedAdapter = mUnLearnedWordsAdapter
        if(adapter == unLearnedAdapter){
            //未掌握部分
            val data: HskWordData = unLearnedAdapter.getItem(position) as HskWordData
            if(R.id.ivIcon == viewId){
                val theAudioUrl = data.audioUrl
                // Tapping the icon of the word already playing stops it; `playOrStopTheAudio` then
                // returns an empty string and the indicator is cleared.
                val playingUrl = playOrStopTheAudio(theAudioUrl)
                unLearnedAdapter.updatePlayingUrl(playingUrl,refreshedFrom = "")
                //通知已学习部分停止播放音频
                learnedAdapter?.updatePlayingUrl("",refreshedFrom = "")
                // The click event is logged only when playback started, not when it was stopped.
                if(playingUrl.isNotBlank()){
                    EventMap.Builder.create("click")
                        .withEventName("click_words_plan_voiceplay")
                        .with("wordsId", data.id)
                        .trackMe()
                }
            } else {
                unLearnedAdapter.theItemClicked(position,isMeItemLongClicked = false)
            }
        } else if(adapter == learnedAdapter){
            val data: HskWordData = learnedAdapter.getItem(position) as HskWordData
            if(R.id.ivIcon == viewId){
                //未掌握部分停止播放音频
                unLearnedAdapter.updatePlayingUrl("",refreshedFrom = "")
                val theAudioUrl = data.audioUrl
                val playingUrl = playOrStopTheAudio(theAudioUrl)
                learnedAdapter.updatePlayingUrl(playingUrl,refreshedFrom = "")
                if(playingUrl.isNotBlank()){
                    EventMap.Builder.create("click")
                        .withEventName("click_words_plan_voiceplay")
                        .with("wordsId", data.id)
                        .trackMe()
                }
            } else {
                learnedAdapter.theItemClicked(position, isMeItemLongClicked = false)
            }
        }
    }

    /**
     * Returns the URL that is now playing, or an empty string when the tap stopped the current
     * playback.
     */
    private fun playOrStopTheAudio(theAudioUrl: String): String {
        return  if(mAudioPlayer.isPlayIngTheUrl(theAudioUrl)){
            mAudioPlayer.stopAndResetMediaUrl()
            ""
        } else {
            mAudioPlayer.play(theAudioUrl)
            theAudioUrl
        }
    }

    override fun optCallback(
        view: SuperEmptyLoadingView?,
        curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?
    ) {
        // Any retry from the empty or error view reloads the data, whatever the current status is.
        loadDatas()
    }

    override fun onSelected(
        curAdapter: BaseQuickAdapter<*, *>,
        selectedCount: Int,
        isAllSelected: Boolean
    ) {
        // Syncs the checkbox of the section that changed, then recomputes the total across both
        // lists. Example: 2 unlearned plus 1 learned selected shows "(3)" and enables the start
        // button.
        val learnIsCurAdapter = curAdapter == mLearnedWordsAdapter
        if(learnIsCurAdapter){
            updateListSelectedAllState(isAboutUnLearnedWordsList = false,isAllSelected)
        } else if(curAdapter == mUnLearnedWordsAdapter){
            updateListSelectedAllState(isAboutUnLearnedWordsList = true,isAllSelected)
        }
        updateSelectedCount((mLearnedWordsAdapter?.getSelectedCount() ?: 0) + mUnLearnedWordsAdapter.getSelectedCount())
    }

    private fun updateListSelectedAllState(
        isAboutUnLearnedWordsList: Boolean,
        isSelectAllOrNot: Boolean
    ) {
        if(isAboutUnLearnedWordsList){
            mUnLearnPartHeaderVB?.checkBox?.isSelected = isSelectAllOrNot
        } else {
            mLearnedPartFooterVB?.checkBox?.isSelected = isSelectAllOrNot
        }
    }

    private fun updateSelectedCount(theCount: Int) {
        val nonZero = theCount > 0
        // The start button is enabled only when at least one word is selected.
        mVB.startButton.isEnabled = nonZero
        mVB.selectedCountText.text = "($theCount)"
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Select-all clicks are handled before the `isValidClick` check and return early. The
        // checkbox's selected flag serves as the stored all-selected state, and the click inverts
        // it.
        val isOpt2Select =
            (v == mUnLearnPartHeaderVB?.checkBox) || (v == mUnLearnPartHeaderVB?.selectAllArea) || (v == mLearnedPartFooterVB?.checkBox) || (v == mLearnedPartFooterVB?.selectAllArea)
        if (isOpt2Select) {
            val isAboutUnLearnedWordsList =
                (v == mUnLearnPartHeaderVB?.checkBox) || (v == mUnLearnPartHeaderVB?.selectAllArea)
            val curSelectedAllState = if (isAboutUnLearnedWordsList)
                (mUnLearnPartHeaderVB?.checkBox?.isSelected ?: false)
            else
                (mLearnedPartFooterVB?.checkBox?.isSelected ?: false)
            selectAllOrNot(isAboutUnLearnedWordsList, !curSelectedAllState)
            return
        }
        // Back and start clicks must pass the `ViewUtils.isValidClick` check.
        if (!ViewUtils.isValidClick(v)) return
        val viewId = v.id
        if (viewId == mVB.titleBar.backButton.id) {
            finish()
        } else if (viewId == mVB.startButton.id) {
            // Selected unlearned words come first in the study list, followed by selected learned
            // words.
            val needStudyList = ArrayList<HskWordData>()
            val selectedOfUnLearnedWords = mUnLearnedWordsAdapter.pickOutSelectedDatas()
            if (!selectedOfUnLearnedWords.isNullOrEmpty()) {
                needStudyList.addAll(selectedOfUnLearnedWords)
            }
            val selectedOfLearnedWords = mLearnedWordsAdapter?.pickOutSelectedDatas()
            if (!selectedOfLearnedWords.isNullOrEmpty()) {
                needStudyList.addAll(selectedOfLearnedWords)
            }

            val dataBuilder = HskNewStudyView.Helper
            dataBuilder.setCourseId(mCurWordsCourseId)
            dataBuilder.launch(mContext, mCurHskLevelId, needStudyList)
            // The click event is still logged after `finish()`, because the call does not leave
            // this method.
            finish()

            //计数
            EventMap.Builder.create("click")
                .withEventName("click_words_plan_startbutton")
                .with("courseId", mCurWordsCourseId)
                .trackMe()
        }
    }

    /**
     * Applies the select-all choice to a section's adapter and also sets its checkbox, so the
     * checkbox matches the adapter's selection.
     */
    private fun selectAllOrNot(isAboutUnLearnedWordsList: Boolean, isSelectAllOrNot: Boolean) {
        if (isAboutUnLearnedWordsList) {
            mUnLearnedWordsAdapter.selectAllOrCancelAll(isSelectAllOrNot)
            mUnLearnPartHeaderVB?.checkBox?.isSelected = isSelectAllOrNot
        } else {
            mLearnedWordsAdapter?.selectAllOrCancelAll(isSelectAllOrNot)
            mLearnedPartFooterVB?.checkBox?.isSelected = isSelectAllOrNot
        }
    }

    override fun onAudioPlayerStart() {}

    /**
     * Playback stopping and playback errors are handled the same way.
     */
    override fun onAudioPlayerStop() {
        onAudioPlayEnd()
    }

    override fun onAudioPlayerError() {
        onAudioPlayEnd()
    }

    private fun onAudioPlayEnd() {
        // Clears the player's current URL and the playing indicator in both lists, so a later tap
        // on the same word starts it again.
        mAudioPlayer.resetMediaUrl()
        mLearnedWordsAdapter?.updatePlayingUrl("",refreshedFrom = "onAudioPlayEnd()")
        mUnLearnedWordsAdapter.updatePlayingUrl("",refreshedFrom = "onAudioPlayEnd()")
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // The listener is removed and playback stopped only if the player was ever created.
        if (mIsInitedPlayer) {
            mAudioPlayer.removeListener(this)
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stopAndResetMediaUrl()
            }
        }
    }
}
