/*
 * Bottom sheet that shows a tapped word's pinyin, Chinese and meaning, with a favorite toggle.
 * Callers set mViewModel and pass data through updateData. The collect button asks the view model
 * to toggle; on success it flips the stored flag and the icon's selected state, and on failure it
 * shows a retry toast.
 */
package com.quatelix.maincourse.levelreading.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lxj.xpopup.core.BottomPopupView
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import unnamed.ViewUtils

/**
 * 分级阅读中点击的单词：拼音、汉字、释义，可收藏或取消收藏。
 */
class LevelReadingPickWordInfoPop(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * Must be set before the collect button is used; while it is null, collect taps do nothing.
     */
    var mViewModel: LevelReadingStudyViewModel? = null

    private var mData: LevelReadingClickWordData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.level_reading_pick_word_infos_view, this, true)
        findViewById<View>(R.id.ivCollect).setOnClickListener(this)
        findViewById<View>(R.id.ivClose).setOnClickListener(this)
    }

    /** 显示单词 [theData]；[isShowAgain] 时弹窗已关闭则再显示 */
    fun updateData(theData: LevelReadingClickWordData, isShowAgain: Boolean) {
        mData = theData
        findViewById<TextView>(R.id.tvPinyin).text = theData.pinyin
        findViewById<TextView>(R.id.tvWord).text = theData.zhName
        findViewById<TextView>(R.id.tvTranslate).text = theData.translate
        findViewById<View>(R.id.ivCollect).isSelected = theData.isCollected
        // The fields update either way; the sheet reopens only when asked to and not already
        // showing.
        if (isShowAgain && !isShow) {
            show()
        }
    }

    fun show(isFirstShow: Boolean) {
        if (isFirstShow || !isShow) {
            show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> dismiss()
            // Taps that isValidClick rejects are ignored; the data used is whatever was last
            // passed to updateData.
            R.id.ivCollect -> if (ViewUtils.isValidClick(v)) {
                val theData = mData ?: return
                mViewModel?.favoriteWordOrNot(theData) { isSuccess ->
                    if (isSuccess) {
                        // The flag flips only after the request succeeds, so a failed call leaves
                        // the icon matching the stored state.
                        theData.isCollected = !theData.isCollected
                        v.isSelected = theData.isCollected
                    } else {
                        Toast.makeText(context, LanguageR.string.request_data_fail_retry, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
