/*
 * Supplies the footer layout and its four state views to the load-more base class, then rewrites
 * the label for the current status after the base class has handled the state views. Three public
 * fields drive the text: mIsAlwaysSetStateText gates the Loading, Fail and default End labels,
 * while mShowEndHintTextRes and mIsShowEndHintIcon switch the End footer to a custom message or
 * hide its icon.
 */
package com.quatelix.basiclib.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.quatelix.languagelib.R as LanguageR

/**
 * FEATURE: 通用的上拉加载更多view
 */
class CommonLoadMoreView : BaseLoadMoreView() {
    // 一直设置标题？
    var mIsAlwaysSetStateText = false

    // 自定义没有更多数据的提示文字res
    var mShowEndHintTextRes: Int = 0

    // 自定义没有更多数据的提示是否需要显示图标（默认显示）?
    var mIsShowEndHintIcon: Boolean = true

    /**
     * The four getters below look up children of this inflated layout by id, so
     * common_load_more_view must contain every one of those ids.
     */
    override fun getRootView(parent: ViewGroup): View = parent.getItemView(R.layout.common_load_more_view)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)

    /**
     * The base class updates the state views first, so the text set afterwards lands on the view
     * for the current status.
     */
    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.convert(holder, position, loadMoreStatus)

        setStateText(holder, loadMoreStatus)
    }

    /**
     * Each status edits only its own state view, found with the matching getter and then a child
     * id inside it.
     */
    private fun setStateText(holder: BaseViewHolder, loadMoreStatus: LoadMoreStatus) {
        when (loadMoreStatus) {
            LoadMoreStatus.Loading -> {
                if (mIsAlwaysSetStateText) {
                    val loadingView = getLoadingView(holder)
                    val loadingText = loadingView.findViewById<TextView>(R.id.loading_text)
                    loadingText.setText(LanguageR.string.loading)
                }
            }

            LoadMoreStatus.Fail -> {
                if (mIsAlwaysSetStateText) {
                    val loadFailView = getLoadFailView(holder)
                    val promptText = loadFailView.findViewById<TextView>(R.id.tv_prompt)
                    promptText.setText(LanguageR.string.load_failure)
                }
            }

            LoadMoreStatus.End -> {
                // Default settings (res 0, icon shown) keep the layout's end text unless
                // mIsAlwaysSetStateText is set. With a custom res and the icon shown, only the
                // text is replaced. With res 0 and the icon hidden, only the icon is hidden and
                // the text is left as it was.
                if (mShowEndHintTextRes == 0 && mIsShowEndHintIcon) {
                    if (mIsAlwaysSetStateText) {
                        val loadEndView = getLoadEndView(holder)
                        val noMoreDatas = loadEndView.findViewById<TextView>(R.id.tvNoMoreDatas)
                        noMoreDatas.setText(LanguageR.string.in_the_end)
                    }
                } else {
                    val loadEndView = getLoadEndView(holder)

                    // 需要隐藏前面的icon?
                    if (!mIsShowEndHintIcon) {
                        val ivFlag = loadEndView.findViewById<ImageView>(R.id.ivFlag)
                        ivFlag.visibility = View.GONE
                    }

                    // 换成自定义的文字提示（如：没有更多商品）
                    if (mShowEndHintTextRes != 0) {
                        val noMoreDatas = loadEndView.findViewById<TextView>(R.id.tvNoMoreDatas)
                        noMoreDatas.setText(mShowEndHintTextRes)
                    }
                }
            }

            // Nothing to rewrite for Complete.
            LoadMoreStatus.Complete -> {
            }
        }
    }
}
