/*
 * Shows a list of SpellWordData as flowing items, each a view with a spell text above a word text,
 * and keeps those views in mViewCache so later passes reuse them. In init the class registers
 * itself as the base container's view provider, and onConfigBeArrangedView builds or reuses the
 * view for a position. That method styles both texts, tags the view with the item's indexInfo and
 * position, and can add a link-line image or an underline image under the word. The other public
 * methods work on the cached views or the current children: recolouring, hiding spell text,
 * tinting word backgrounds, or attaching a focus view. The cache is cleared on detach when
 * mIsClearCacheViewOnDetached is set, and the joined word string is reset by removeAllViews.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quatelix.basiclib.R
import unnamed.BackgroundHelper
import unnamed.DimenHelper
import unnamed.RangeInfoProvider
import unnamed.SpellWordData
import unnamed.StringUtils
import unnamed.ThemeManager
import unnamed.ViewUtils
import unnamed.setTextSizePx

/**
 * 类似于流式布局设置拼音和单词的布局展示
 */
class FlowArrangeSpellWordContainer(context: Context, attrs: AttributeSet?) : FlowArrangeChildrenViewContainer<SpellWordData>(context, attrs),
        FlowArrangeChildrenViewContainer.IArrangedChildrenViewProvider<SpellWordData> {

    /**
     * Layout inflated for each item; 0 selects common_spell_word_view. The layout must contain
     * tvSpell and tvWord, because their lookups are used without null checks.
     */
    var mItemViewRes: Int = 0

    /**
     * Spell text colour; 0 means the layout's own colour is kept. It works with
     * mSpellTextColorFocus, which has no XML attribute and must be set in code.
     */
    var mSpellTextColorDef = 0
    var mSpellTextSizePx = 0f
    var mSpellTextColorFocus = 0

    var mWordTextColorDef = 0

    var mWordTextSizePx = 0f
    var mWordTextColorFocus = 0
    var mIsWordTextBold = false
    /**
     * A view is appended only when no entry exists for the requested position. Index and position
     * therefore match only when positions are configured in order from 0 with no gaps.
     */
    private var mViewCache: MutableList<View>? = null
    /**
     * A colour of 0 leaves that text unchanged. A non-negative theItemPos recolours one cached
     * view and returns quietly if the position is not cached. A negative theItemPos recolours
     * every cached view, replacing any theme colour set during configuration.
     */
    fun assignItemTextColor(spellTextColor: Int, wordTextColor: Int, theItemPos: Int = -1) {
        val isAssignSpellColor = spellTextColor != 0
        val isAssignWordColor = wordTextColor != 0
        val viewCache = mViewCache
        if (theItemPos >= 0) {
            val view = viewCache?.getOrNull(theItemPos) ?: return
            if (isAssignSpellColor) {
                view.findViewById<TextView>(R.id.tvSpell).setTextColor(spellTextColor)
            }
            if (isAssignWordColor) {
                view.findViewById<TextView>(R.id.tvWord).setTextColor(wordTextColor)
            }
            return
        }
        if (viewCache == null) return
        for (view in viewCache) {
            if (isAssignSpellColor) {
                view.findViewById<TextView>(R.id.tvSpell).setTextColor(spellTextColor)
            }
            if (isAssignWordColor) {
                view.findViewById<TextView>(R.id.tvWord).setTextColor(wordTextColor)
            }
        }
    }

    /**
     * True shows every cached spell text. False hides it through setVisible(false) when
     * isNeedGone, or through setInvisible otherwise. Views inflated later are not affected until
     * this is called again.
     */
    fun visibleSpellViews(isVisibleOrHide: Boolean, isNeedGone: Boolean = false) {
        mViewCache?.let {
            for (view in it) {
                val tvSpell = view.findViewById<TextView>(R.id.tvSpell)
                if (isVisibleOrHide) {
                    ViewUtils.setVisible(tvSpell, true)
                } else {
                    if (isNeedGone) {
                        ViewUtils.setVisible(tvSpell, false)
                    } else {
                        ViewUtils.setInvisible(tvSpell, true)
                    }
                }
            }
        }

    }

    /**
     * 检查第几个数据key, 位置偏移
     */
    fun checkOutDataIndex(fromIndex: Int, theWord: String): Int {
        // Linear search for the first item from fromIndex whose wordText equals theWord exactly.
        // For example, words [a, b, a] with fromIndex 1 and "a" give 2. It returns -1 when there
        // is no data, no match, or fromIndex is at or past the end. fromIndex must not be
        // negative.
        val datas = mDatas ?: return -1
        val count = datas.size
        for (index in fromIndex until count) {
            if (datas[index].wordText == theWord) return index
        }
        return -1
    }

    /**
     * Called near the end of every configuration, after texts and paddings are set. Any underline
     * added afterwards still overrides what the listener changes.
     */
    interface OnForwardConfigListener {
        /**
         * 转发下更多的配置
         */
        fun onForwardConfigBeArrangedView(theView: View)
    }

    var mForwardConfigListener: OnForwardConfigListener? = null

    /**
     * When true, each item with a non-null indexInfo gets a bottom ivFlag image, created the first
     * time it is needed.
     */
    var mIsShowLinkWordsLine = false
    private val mLayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * 剧左的间距
     */
    var mItemsHorMarginPx = 0

    /**
     * 垂直的间距, 允许为负, 负值时设置为单词的上边距
     */
    var mItemVerticalMarginPx = 0

    /**
     * Set on items with a non-null indexInfo at configuration time, so later changes reach only
     * views configured afterwards.
     */
    var mOutsideClickListener: View.OnClickListener? = null

    /**
     * 指定条目的高度
     */
    var mAssignItemGroupHeightPx = 0

    /**
     * With mUnderLineHeightPx above 0, the item's own wordTextColor paints an underline and the
     * word text falls back to mWordTextColorDef.
     */
    var mIsUnderLineReplaceHighlight = false

    /**
     * 替代高亮的下划线高度
     */
    var mUnderLineHeightPx = 0

    /**
     * Background for ivFlag on linked items; 0 leaves the existing background.
     */
    var mShowLinkWordsLineDrawableResId = 0

    /**
     * 空白线条资源
     */
    var mBlankLineDrawableResId = 0

    /**
     * 空白线条的上边距
     */
    private var mBlankLineTopMarginPx = 0

    /**
     * 默认的连接线位置偏移
     */
    private val mLinkLineDpPx by lazy {
        // Inset applied at the outer ends of a link line: five times DimenHelper.dp().
        DimenHelper.dp() * 5
    }

    var mIsClearCacheViewOnDetached = false
    /**
     * The provider is assigned first. The margin defaults are written after attribute parsing, so
     * they replace the property initializers.
     */
    init {
        mArrangedChildrenViewProvider = this
        initAttributes(attrs)
        mItemsHorMarginPx = DimenHelper.dp() * 4
        mBlankLineTopMarginPx = DimenHelper.dp() * 4
        mIsClearCacheViewOnDetached = true
    }
    /**
     * Missing attributes give 0 or false, which the configuration code treats as "not set".
     */
    private fun initAttributes(attrs: AttributeSet?) {
        val typedArrays = context.obtainStyledAttributes(attrs,
                R.styleable.FlowArrangeSpellWordContainer, 0, 0)
        mSpellTextColorDef = typedArrays.getColor(R.styleable.FlowArrangeSpellWordContainer_spellTextColor, 0)
        mSpellTextSizePx = typedArrays.getDimensionPixelSize(R.styleable.FlowArrangeSpellWordContainer_spellTextSize, 0).toFloat()
        mWordTextColorDef = typedArrays.getColor(R.styleable.FlowArrangeSpellWordContainer_wordTextColor, 0)
        mWordTextSizePx = typedArrays.getDimensionPixelSize(R.styleable.FlowArrangeSpellWordContainer_wordTextSize, 0).toFloat()
        mIsWordTextBold = typedArrays.getBoolean(R.styleable.FlowArrangeSpellWordContainer_isWordTextBold, false)
        // TypedArray must be recycled once read. No attribute may be read after this.
        typedArrays.recycle()
    }

    private var mWholeCnWords = ""
    /**
     * Builds "word(spell)" for every item and caches the result. For example, words 你 and 好 with
     * spells ni and hao give "你(ni)好(hao)". Only removeAllViews clears the cache, so data changed
     * without it returns the old string. Empty data is recomputed on every call.
     */
    fun getWholeCnWordsWithPinyin(): String {
        var result = mWholeCnWords
        if (StringUtils.isEmpty(result)) {
            mDatas?.let {
                for (wordData in it) {
                    result += (wordData.wordText + "(" + wordData.spellText + ")")
                }
            }
            mWholeCnWords = result
        }
        return result
    }

    /**
     * A height of 0 with weight 1 lets the frame take the remaining height of a vertical
     * LinearLayout item root. Inside it the ImageView sits at bottom centre.
     */
    private fun createBottomLinkView(): View {
        val context = context
        val flContainer = FrameLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams.weight = 1f
        flContainer.layoutParams = layoutParams
        val imageView = ImageView(context)
        imageView.id = R.id.ivFlag
        val flLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        imageView.layoutParams = flLayoutParams
        flContainer.addView(imageView)
        return flContainer
    }

    /**
     * Same structure as the link view, but with id ivFlagBottom and a small top margin separating
     * it from the word.
     */
    private fun createBottomUnderLineView(): View {
        val context = context
        val flContainer = FrameLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams.weight = 1f
        layoutParams.topMargin = DimenHelper.dp() * 2
        flContainer.layoutParams = layoutParams
        val imageView = ImageView(context)
        imageView.id = R.id.ivFlagBottom
        val flLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        imageView.layoutParams = flLayoutParams
        flContainer.addView(imageView)
        return flContainer
    }

    /**
     * Returns the cached or newly inflated view for the position, fully restyled. Every property
     * is reapplied on each call because views are reused, so settings from an earlier pass must be
     * overwritten.
     */
    override fun onConfigBeArrangedView(wordInfosData: SpellWordData, thePosition: Int): View? {
        var viewCache: MutableList<View>? = mViewCache
        if (viewCache == null) {
            viewCache = mutableListOf()
            mViewCache = viewCache
        }
        var itemView: View? = viewCache.getOrNull(thePosition)
        if (itemView == null) {
            val res = if (mItemViewRes != 0) mItemViewRes else R.layout.common_spell_word_view
            // Passing this as parent without attaching gives the view layout params, which the
            // height override below writes to.
            itemView = mLayoutInflater.inflate(res, this, false)
            viewCache?.add(itemView)
        }

        itemView ?: return null

        if (mAssignItemGroupHeightPx > 0) {
            val layoutParams = itemView.layoutParams
            layoutParams.height = mAssignItemGroupHeightPx
        }
        val tvSpell = itemView.findViewById<TextView>(R.id.tvSpell)
        // An ignored spell gets empty text but keeps its view, so the spell row keeps its space.
        tvSpell.text = if (wordInfosData.isSpellIgnored) "" else wordInfosData.spellText
        // Both colours set: a theme colour spec with a focus colour, and selection mirrored from
        // the container. Only the default set: a plain colour. Neither set: the layout colour.
        if (mSpellTextColorDef != 0 && mSpellTextColorFocus != 0) {
            val colorSpec = ThemeManager.instance.currentTheme().colorSpec(mSpellTextColorDef).withFocusColor(mSpellTextColorFocus)
            BackgroundHelper.applyTextColor(colorSpec, tvSpell)
            tvSpell.isSelected = isSelected
        } else if (mSpellTextColorDef != 0) {
            tvSpell.setTextColor(mSpellTextColorDef)
        }
        if (mSpellTextSizePx > 0) {
            tvSpell.setTextSizePx(mSpellTextSizePx)
        }
        val tvWord = itemView.findViewById<TextView>(R.id.tvWord)
        tvWord.text = wordInfosData.wordText
        if (mIsWordTextBold) {
            tvWord.typeface = Typeface.DEFAULT_BOLD
        }

        // The tag holds indexInfo, which tintSelectKeyWordView compares by toString. pos_tag holds
        // the position.
        val wordData = wordInfosData.indexInfo
        itemView.tag = wordData
        itemView.setTag(R.id.pos_tag, thePosition)
        val colorDef = wordInfosData.wordTextColor
        val isShowLinkWordsLine = mIsShowLinkWordsLine
        val isUnderLineReplaceHighlight = mIsUnderLineReplaceHighlight
        val underLineHeightPx = mUnderLineHeightPx
        var ivFlag: View? = null
        // An existing ivFlag is looked up so reconfiguration reuses it instead of appending
        // another.
        if (isShowLinkWordsLine) {
            ivFlag = runCatching { itemView.findViewById<View>(R.id.ivFlag) }.getOrNull()
        }
        var ivFlagBottom: View? = null
        if (isUnderLineReplaceHighlight) {
            ivFlagBottom = runCatching { itemView.findViewById<View>(R.id.ivFlagBottom) }.getOrNull()
        }
        if (wordData != null) {
            if (isShowLinkWordsLine) {
                if (ivFlag == null) {
                    val bottomContainerView = createBottomLinkView()
                    if (itemView is ViewGroup) {
                        itemView.addView(bottomContainerView)
                    }
                    ivFlag = bottomContainerView.findViewById(R.id.ivFlag)
                }
                // rangeInfo gives the first and last positions of a linked run. A one-item run is
                // inset at both ends. Otherwise only the run's first start and last end are inset,
                // so inner lines join. For example, range (3,5): position 3 gets start inset only,
                // 4 gets none, 5 gets end inset only.
                if (wordData is RangeInfoProvider) {
                    val rangeInfo = wordData.rangeInfo
                    val startPos = rangeInfo.first
                    val endPos = rangeInfo.second
                    val linkLineDpPx = mLinkLineDpPx
                    val startOffset: Int
                    val endOffset: Int
                    if (endPos - startPos == 0) {
                        startOffset = linkLineDpPx
                        endOffset = linkLineDpPx
                    } else {
                        startOffset = if (startPos == thePosition) linkLineDpPx else 0
                        endOffset = if (endPos == thePosition) linkLineDpPx else 0
                    }
                    if (null != ivFlag) {
                        val flLayoutParams = (ivFlag as ImageView).layoutParams as MarginLayoutParams
                        flLayoutParams.marginStart = startOffset
                        flLayoutParams.marginEnd = endOffset
                        // Reset because the blank-line branch sets a top margin on a view that may
                        // be reused.
                        flLayoutParams.topMargin = 0
                        ivFlag.layoutParams = flLayoutParams
                    }
                }
                // True only when indexInfo equals the string "_". Such items get the blank-line
                // drawable placed lower by mBlankLineTopMarginPx.
                if (mBlankLineDrawableResId != 0 && "_" == wordData) {
                    if (null != ivFlag) {
                        (ivFlag as ImageView).setBackgroundResource(mBlankLineDrawableResId)
                        val flLayoutParams = ivFlag.layoutParams as MarginLayoutParams
                        flLayoutParams.topMargin = mBlankLineTopMarginPx
                        ivFlag.layoutParams = flLayoutParams
                    }
                } else {
                    if (mShowLinkWordsLineDrawableResId != 0) {
                        if (null != ivFlag) {
                            (ivFlag as ImageView).setBackgroundResource(mShowLinkWordsLineDrawableResId)
                        }
                    }
                }
                // Shown again in case an earlier pass hid it.
                ViewUtils.setVisible(ivFlag, true)
            }
            //回调外部监听
            itemView.setOnClickListener(mOutsideClickListener)
        } else {
            // Items without indexInfo lose their click listener and clickability, and their link
            // image is hidden.
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            if (null != ivFlag) {
                ViewUtils.setVisible(ivFlag as ImageView, false)
            }
        }
        // Word colour priority: theme spec with focus colour; then the item's wordTextColor,
        // swapped for the container default in underline mode; then the container default.
        if (mWordTextColorDef != 0 && mWordTextColorFocus != 0) {
            val colorSpec = ThemeManager.instance.currentTheme().colorSpec(mWordTextColorDef).withFocusColor(mWordTextColorFocus)
            BackgroundHelper.applyTextColor(colorSpec, tvWord)
            tvWord.isSelected = isSelected
        } else if (colorDef != 0) {
            if (mIsUnderLineReplaceHighlight) {
                tvWord.setTextColor(mWordTextColorDef)
            } else {
                tvWord.setTextColor(colorDef)
            }
        } else if (mWordTextColorDef != 0) {
            tvWord.setTextColor(mWordTextColorDef)
        }
        if (mWordTextSizePx > 0) {
            tvWord.setTextSizePx(mWordTextSizePx)
        }
        // With no data this compares against -1, so no position counts as last.
        val isLastItem = thePosition == (mDatas?.size ?: 0) - 1
        // Holds mItemVerticalMarginPx clamped at 0; it becomes the word's top padding.
        val currentHorMarginPx = if (mItemVerticalMarginPx >= 0) mItemVerticalMarginPx else 0
        var itemHorizontalMarginPx = mItemsHorMarginPx
        // Horizontal padding is skipped before the first item and after the last. For example,
        // with 8px: position 0 gets 0/8, middle items 8/8, the last item 8/0, and a single item
        // 0/0.
        val leftMargin = if (thePosition == 0) 0 else itemHorizontalMarginPx
        if (isLastItem) itemHorizontalMarginPx = 0
        tvSpell.setPadding(leftMargin, tvSpell.paddingTop, itemHorizontalMarginPx, tvSpell.paddingBottom)
        // A negative vertical margin becomes the word's top margin, which pulls it toward the
        // spell text, and its top padding becomes 0. Otherwise the value is used as top padding.
        var currentTopMarginPx: Int = if (mItemVerticalMarginPx < 0) {
            val fLayoutParams = tvWord.layoutParams as MarginLayoutParams
            fLayoutParams.topMargin = mItemVerticalMarginPx
            tvWord.layoutParams = fLayoutParams
            0
        } else {
            currentHorMarginPx
        }
        tvWord.setPadding(leftMargin, currentTopMarginPx, itemHorizontalMarginPx, tvWord.paddingBottom)
        mForwardConfigListener?.onForwardConfigBeArrangedView(itemView)
        // The underline is created on demand, sized to mUnderLineHeightPx and filled with the
        // item's wordTextColor. An underline left from an earlier pass is hidden when this mode is
        // off.
        if (isUnderLineReplaceHighlight && underLineHeightPx > 0) {
            var bottomContainerView = ivFlagBottom
            if (bottomContainerView == null) {
                val underView = createBottomUnderLineView()
                if (itemView is ViewGroup) {
                    itemView.addView(underView)
                }
                bottomContainerView = underView.findViewById(R.id.ivFlagBottom)
            }
            val layoutParams = bottomContainerView!!.layoutParams
            layoutParams.height = underLineHeightPx
            bottomContainerView.layoutParams = layoutParams
            (bottomContainerView as ImageView).setBackgroundColor(colorDef)
        } else {
            if (null != ivFlagBottom) {
                ViewUtils.setVisible(ivFlagBottom as ImageView, false)
            }
        }
        return itemView
    }

    /**
     * Goes through the current children, not the cache. Each child with a tag gets tintBgColor if
     * its tag's toString equals the keyword, otherwise a cleared background. An empty keyword
     * clears them all.
     */
    fun tintSelectKeyWordView(selectedKeyWord: String, tintBgColor: Int, theViewPos: Int = 0) {
        val selectedKeyWordIsEmpty = StringUtils.isEmpty(selectedKeyWord)
        val count = childCount
        for (i in 0 until count) {
            val itemView = getChildAt(i)
            val viewData = itemView.tag
            if (viewData != null) {
                val tvWord = itemView.findViewById<TextView>(R.id.tvWord)
                tvWord.setBackgroundColor(if (selectedKeyWordIsEmpty || selectedKeyWord != viewData.toString())
                    0 else tintBgColor)
            }
        }

    }

    /**
     * 引申出来点击同一句中的单词高亮问题(点击时候)
     */
    fun tintSelectKeyWordView(selectedKeyWord: String, tintBgColor: Int,
                              fromViewIndex: Int, endViewIndex: Int) {
        // An empty keyword clears every child's word background.
        val selectedKeyWordIsEmpty = StringUtils.isEmpty(selectedKeyWord)
        if (selectedKeyWordIsEmpty) {
            val count = childCount
            for (i in 0 until count) {
                val itemView = getChildAt(i)
                val tvWord = itemView.findViewById<TextView>(R.id.tvWord)
                tvWord.setBackgroundColor(0)
            }
            return
        }
        // Tints children fromViewIndex to endViewIndex inclusive and leaves other children
        // untouched. An out-of-range index makes getChildAt return null. The resulting exception
        // is swallowed, so children already tinted stay tinted.
        runCatching {
            for (index in fromViewIndex..endViewIndex) {
                val itemView = getChildAt(index)
                val tvWord = itemView.findViewById<TextView>(R.id.tvWord)
                tvWord.setBackgroundColor(tintBgColor)
            }
        }
    }

    /**
     * 把底部焦点视图追加到指定位置的条目上
     */
    fun appendBootomFocusViewToItemView(theBottomView: View?, theItemPos: Int, isClearOtherItems: Boolean = true) {
        // Treats child 1 of each cached item as the padding source and child 2 as the attached
        // bottom view. This holds only when no other view was appended after the first two
        // children. A null view does nothing.
        theBottomView?.let {
            mViewCache?.let {
                for ((index, view) in it.withIndex()) {
                    val itemView = view as ViewGroup
                    val theExistView = itemView.getChildAt(2)
                    val childAt = itemView.getChildAt(1)
                    if (theItemPos == index) {//设置选中
                        // Nothing is attached if the target already has a child at index 2.
                        if (theExistView == null) {
                            val paddingLeft = childAt.paddingLeft
                            val paddingRight = childAt.paddingRight
                            // The view must already have margin layout params. Its margins are
                            // half of child 1's horizontal padding.
                            val flLayoutParams = theBottomView.layoutParams as MarginLayoutParams
                            flLayoutParams.marginStart = paddingLeft / 2
                            flLayoutParams.marginEnd = paddingRight / 2
                            theBottomView.layoutParams = flLayoutParams
                            (theBottomView.parent as? ViewGroup)?.removeView(theBottomView)
                            itemView.addView(theBottomView)
                        }
                    } else {
                        // Other items lose their child at index 2 when isClearOtherItems is true.
                        if (isClearOtherItems && theExistView != null) {
                            itemView.removeViewAt(2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the cache makes the next configuration inflate fresh views; the child views
     * themselves are not removed here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mIsClearCacheViewOnDetached) {
            mViewCache?.clear()
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Forces getWholeCnWordsWithPinyin to rebuild from the data on its next call.
        mWholeCnWords = ""
    }

}
