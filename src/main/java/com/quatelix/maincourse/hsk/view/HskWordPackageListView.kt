/*
 * Lists the word packages of one HSK course and word classify, page by page. The data bundle
 * supplies the course id and classify for the request and the theme colour for each row's learned
 * text. loadDatas posts the page index on the IO dispatcher and turns a failed response or a
 * thrown exception into an error message. It then hands page, data and error to
 * handleLoadDataResult. The adapter's own load-more is switched off when the adapter is provided.
 */
package com.quatelix.maincourse.hsk.view

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.maincourse.hsk.model.HskWordPackageData
import com.quatelix.maincourse.hsk.viewmodel.postHskWordPackageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.R

/**
 * (Replaced since V1.1.5) the word packages of an HSK level's word classify, page by page: each package's name,
 * its word count and how many are learned, in the level's theme colour (arguments themeColor, hskCourseId,
 * wordClassify).
 */
class HskWordPackageListView(context: Context) : CommonListViewDelegate<HskWordPackageData>(context) {

    /**
     * Read from the bundle on each access; it is 0 when the bundle or the key is missing.
     */
    private val mThemeColor: Int get() = mDataBundle?.getInt("themeColor") ?: 0

    private val mAdapter = object : BaseQuickAdapter<HskWordPackageData, BaseViewHolder>(R.layout.hsk_word_package_item) {
        override fun convert(holder: BaseViewHolder, item: HskWordPackageData) {
            holder.getView<TextView>(R.id.tvPackageTitle).text = item.title
            holder.getView<TextView>(R.id.tvPackageSubtitle).text = item.getSubtitleCase()
            holder.getView<TextView>(R.id.tvPackageLearned).text = item.getLearnedCaseText(mThemeColor)
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        mIsEnableAdapterLoadMore = false
        return mAdapter
    }

    override fun loadDatas(triggerFrom: String) {
        // Captured before the coroutine starts, so the result is reported for the page that was
        // asked for even if mCurPageIndex changes meanwhile.
        val page = mCurPageIndex
        val courseId = mDataBundle?.getString("hskCourseId") ?: ""
        val classify = mDataBundle?.getString("wordClassify") ?: ""
        scopeLaunch {
            val result = withContext(Dispatchers.IO) {
                // runCatching keeps a network failure from escaping the coroutine; the failure
                // becomes the error message below.
                runCatching {
                    postHskWordPackageList(PATH_WORD_PACKAGES) {
                        json("hskCourseId" to courseId, "classify" to classify, "pageNum" to page)
                    }
                }
            }
            val resp = result.getOrNull()
            // Null only on success; otherwise the server's msg, then the exception's message, then
            // "error". For example, isSuc false with msg null and no exception gives "error".
            val error = if (resp?.isSuc() == true) null else resp?.msg ?: result.exceptionOrNull()?.message ?: "error"
            // resp?.data is passed along even when error is set.
            handleLoadDataResult(page, resp?.data, error)
        }
    }

    companion object {
        const val PATH_WORD_PACKAGES = "/api/study-home/v1/hsk/wordPackageList"
    }
}
