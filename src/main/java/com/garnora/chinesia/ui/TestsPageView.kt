/*
 * Test screen that runs speech evaluation through AliEvaluateViewModel and shows the scores in a
 * horizontal list. Setup requests the RECORD_AUDIO permission and initializes the view model with
 * the application context. initViews binds the layout and shows a skeleton placeholder. The four
 * buttons play the recorded audio, start a typing animation of an HTML string, start evaluating a
 * fixed phrase, and stop evaluation. Results come back through onAliEvaluateResult, which writes
 * the status text, fills the adapter and hides the skeleton. Three lazily built red spans also
 * feed a rich-text builder.
 */
package com.garnora.chinesia.ui

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatelix.alievaluate.AliEvaluateRequest
import com.quatelix.basiclib.bizviewmodel.AliEvaluateViewModel
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.garnora.chinesia.R

import unnamed.ActivityTestsViewBinding
import unnamed.EvaluateResult
import unnamed.AliEvaluateResultListener
import unnamed.EvaluateResultAdapter

class TestsPageView(
    context: Context,
) : BaseViewDelegate(context), AliEvaluateResultListener {
    override fun provideVLayoutRes(): Int = R.layout.activity_tests_view

    companion object Enter

    private lateinit var mVB: ActivityTestsViewBinding

    /**
     * Lazy, so the first access creates the view model and registers this object as its result
     * listener. That first access is the init call during setup.
     */
    private val mEvaluateViewModel by lazy { createViewModel() }

    private val mAdapter by lazy { createAdapter() }

    /**
     * Each span is built once and then reused by every call to buildRichText.
     */
    private val mText1: SpannableString by lazy {
        createPersonText()
    }
    private val mText2: SpannableString by lazy {
        createTreeText()
    }
    private val mText3: SpannableString by lazy {
        createRestText()
    }

    /**
     * Joins the fixed text with the three red words, giving "人"靠在"树木"边上休息，就创造了一个新字 -- 休 (Rest)。
     * followed by a new line and the closing sentence, with only 人, 树木 and 休 coloured red.
     */
    private fun buildRichText(): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append("\"")
            append(mText1)
            append("\"靠在\"")
            append(mText2)
            append("\"边上休息，就创造了一个新字 -- ")
            append(mText3)
            append(" (Rest)。\n很有道理，对吧？")
        }
    }

    private fun createPersonText(): SpannableString {
        return SpannableString("人").apply {
            // The span runs from 0 to length, so it covers the whole word.
            setSpan(ForegroundColorSpan(Color.RED), 0, this.length, 0)
        }
    }

    private fun createTreeText(): SpannableString {
        return SpannableString("树木").apply {
            setSpan(ForegroundColorSpan(Color.RED), 0, this.length, 0)
        }
    }

    private fun createRestText(): SpannableString {
        return SpannableString("休")
            .apply {
                setSpan(ForegroundColorSpan(Color.RED), 0, this.length, 0)
            }
    }

    /**
     * Passed to startEvaluate as the block that receives the request before evaluation begins; it
     * sets pcmFilePath on that request.
     */
    private fun resetRequest(request: AliEvaluateRequest) {
        request.run {
            pcmFilePath = ""
        }

    }

    private fun createViewModel(): AliEvaluateViewModel {
        // Registering the listener is what routes evaluation results to onAliEvaluateResult.
        return getViewModel(AliEvaluateViewModel::class.java).also {
            it.setResultListener(this)
        }

    }

    private fun createAdapter(): EvaluateResultAdapter {
        return EvaluateResultAdapter()

    }


    override fun initDatasAndListeners() {
        super.initDatasAndListeners()
        reqPermissions(100, Manifest.permission.RECORD_AUDIO)

        // This is the first access to mEvaluateViewModel, which triggers the lazy creation, so the
        // listener is registered before any button can start an evaluation.
        mEvaluateViewModel.init(mContext.applicationContext)
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // mVB is lateinit, so onClick and the result callback must only run after
            // initViews(true) has bound it.
            mVB = ActivityTestsViewBinding.bind(rootView)

            bindOnClickListener(
                mVB.btnPlay,
                mVB.btnTyping,
                mVB.btnEvaluate,
                mVB.btnStop
            )

            mVB.skeletonLayout.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // The branches compare against the ids of the bound buttons, which are read at runtime
        // rather than being constants.
        when (v?.id) {
            mVB.btnPlay.id -> {
                // Plays whatever file path the view model reports for its recording.
                val path = mEvaluateViewModel.getRecordFilePath()
                AudioPlayer.getInstance(mContext).play(path)
            }

            mVB.btnTyping.id -> {
                mVB.tvTyping.setTypingText(Html.fromHtml(this.getString(R.string.common_strategy_content)))
                mVB.tvTyping.startTyping()
            }

            mVB.btnEvaluate.id -> {
                // startEvaluate returns a Boolean. On true the old list is cleared and a waiting
                // label is shown; on false only a centred toast appears.
                val result = mEvaluateViewModel.startEvaluate("汤、水和果汁") { resetRequest(it) }
                if (result) {
                    mAdapter.setList(null)
                    mVB.tvResult.text = ("等待结果:")
                } else {
                    toastCenter("评测异常")
                }
            }

            mVB.btnStop.id -> {
                mEvaluateViewModel.stopEvaluate()
                mVB.progressBar.setProgress(90, true)
            }
        }
    }

    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {

        // A non-zero code means failure, and the text shows errorInfo, which may be null.
        if (code != 0) {
            mVB.tvResult.text = (errorInfo)
        }

        if (code == 0) {
            // On success the time falls back to 0 when result or record is null; a record cost of
            // 850 shows "评测成功, 耗时: 850 毫秒".
            val costTime = result?.getRecord()?.getCostTime() ?: 0L
            mVB.tvResult.text = ("评测成功, 耗时: $costTime 毫秒")
        } else {
            mVB.tvResult.text = (errorInfo)
        }


        val recordBean = result?.getRecord()
        // The list of scored items, which is null when there is no result.
        val itmAdapter = result?.getItems()

        mVB.rvResult.apply {
            // The layout manager and adapter are attached only on the first result; later results
            // just replace the list.
            if (null == adapter) {
                layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL, false
                )

                adapter = mAdapter
            }

            mAdapter.setList(itmAdapter)
        }

        // The skeleton is hidden after every result, whether it succeeded or failed.
        mVB.skeletonLayout.visibility = View.GONE

    }
}
