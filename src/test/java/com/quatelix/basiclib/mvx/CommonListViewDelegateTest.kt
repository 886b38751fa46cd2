/*
 * Checks the paging of CommonListViewDelegate through a subclass that records each load request
 * together with its trigger stage and current page index. Hosting the delegate in
 * CommonViewDelegateActivity already asks for page 1 at the init stage and shows the loading
 * state. The tests then feed results by hand with handleLoadDataResult(page, data, error). After
 * each result they check the adapter's items, the empty-loading view's status and the adapter's
 * load-more status. Nonempty pages are appended, an empty page ends the list, and a pull refresh
 * asks for page 1 again and replaces the data. An error shows the error layout on the first page,
 * or marks load-more as failed so the same page is asked for again.
 */
package com.quatelix.basiclib.mvx

import android.content.Context
import android.os.Looper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView.LayoutStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Includes LoadMoreModule so that loadMoreModule is available for the load-more status checks.
 * Each row shows its string in the platform's one-line list layout.
 */
class WordsAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(android.R.id.text1, item)
    }
}

/** A paged list: records which stage asked for which page. */
class WordsListView(context: Context) : CommonListViewDelegate<String>(context) {
    /**
     * Each entry pairs the trigger stage with mCurPageIndex at the moment of the call, which shows
     * which page the delegate had moved to before asking.
     */
    val asked = mutableListOf<Pair<String, Int>>()

    override fun provideAdapter(): BaseQuickAdapter<*, *> = WordsAdapter()

    override fun loadDatas(triggerFrom: String) {
        // Only records the request. The tests deliver each result themselves through
        // handleLoadDataResult.
        asked.add(triggerFrom to mCurPageIndex)
    }
}

/** The list delegate's paging: first page, next page, end of data, failures. */
@RunWith(RobolectricTestRunner::class)
class CommonListViewDelegateTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): WordsListView {
        val intent = CommonViewDelegateActivity.newIntent(app, WordsListView::class.java)
        val activity = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        return activity.mViewDelegate as WordsListView
    }

    /**
     * Copies the adapter's data, so a list already compared does not change when later pages are
     * added.
     */
    private fun WordsListView.items() = (mDataAdapter as WordsAdapter).data.toList()
    /**
     * Throws if the delegate has no adapter yet.
     */
    private fun WordsListView.loadMoreStatus() = mDataAdapter!!.loadMoreModule.loadMoreStatus

    @Test
    fun pagesAreAddedInTurnUntilAnEmptyPageEndsTheList() {
        val list = open()
        // Hosting alone triggers exactly one load: page 1 at the init stage.
        assertEquals(listOf(CommonListViewDelegate.LOAD_STAGE_INIT to 1), list.asked)
        assertEquals(LayoutStatus.LOADING, list.mEmptyLoadingView!!.mCurLayoutStatus)

        // A page-1 result with data and no error fills the adapter and uncovers the content.
        list.handleLoadDataResult(1, listOf("a", "b"), null)
        assertEquals(listOf("a", "b"), list.items())
        assertEquals(LayoutStatus.CONTENT, list.mEmptyLoadingView!!.mCurLayoutStatus)

        list.onLoadMore()
        // onLoadMore moves the page index to 2 before it calls loadDatas.
        assertEquals(CommonListViewDelegate.LOAD_STAGE_LOADMORE to 2, list.asked.last())
        list.handleLoadDataResult(2, listOf("c"), null)
        assertEquals(listOf("a", "b", "c"), list.items())
        // Complete, not End, because a nonempty page means more may follow.
        assertEquals(LoadMoreStatus.Complete, list.loadMoreStatus())

        list.onLoadMore()
        list.handleLoadDataResult(3, emptyList(), null)
        // The end status is checked only after the main looper has run its queued tasks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), list.items())
        // The empty third page adds nothing and ends load-more.
        assertEquals(LoadMoreStatus.End, list.loadMoreStatus())

        // a pull refresh starts again at the first page; its data replace the list
        list.onPullRefresh()
        // A refresh sets the page index back to 1 and uses its own stage.
        assertEquals(CommonListViewDelegate.LOAD_STAGE_REFRESH to 1, list.asked.last())
        list.handleLoadDataResult(1, listOf("x"), null)
        assertEquals(listOf("x"), list.items())
    }

    @Test
    fun aFailedNextPageIsAskedForAgainAndAFailedFirstPageShowsTheError() {
        val list = open()
        // A page-1 result with null data and an error message switches the view to the error
        // layout.
        list.handleLoadDataResult(1, null, "timeout")
        assertEquals(LayoutStatus.ERROR, list.mEmptyLoadingView!!.mCurLayoutStatus)

        // A successful retry of page 1, so that there is a page to load more after.
        list.handleLoadDataResult(1, listOf("a"), null)
        list.onLoadMore()
        list.handleLoadDataResult(2, null, "timeout")
        // The failed page 2 keeps the items already shown and marks load-more as failed.
        assertEquals(LoadMoreStatus.Fail, list.loadMoreStatus())
        assertEquals(listOf("a"), list.items())

        list.onLoadMore()
        // The next load-more asks for page 2 again, not page 3, so the failure left the index at
        // the failed page.
        assertEquals(CommonListViewDelegate.LOAD_STAGE_LOADMORE to 2, list.asked.last())

        // the same through the refresh layout's load-more
        list.mIsEnableLoadMore = true
        list.handleLoadDataResult(2, null, "timeout")
        // After another failed page 2 with load-more enabled, the refresh layout's load-more entry
        // point also asks for page 2 again.
        list.onLoadMore(list.mRefreshView)
        assertEquals(CommonListViewDelegate.LOAD_STAGE_LOADMORE to 2, list.asked.last())
    }
}
