/*
 * Lays out a list of SpellWordData items as columns, each with spell text drawn above its word
 * text, flowing left to right and wrapping onto new rows when the width limit is reached. Sizes
 * come from init-time XML attributes, and text sizes, colours and flags can be changed through the
 * public setters. onMeasure fills each item's cached widths and heights through
 * calculateWordMeasureInfos and measureTextRect, counts the rows to set the height, and stores a
 * centring offset in mDrawStartX. onDraw then walks the same list with the cached sizes and draws
 * stroke, text, per-item colours and underlines. Setters that change sizes clear those caches and
 * request layout, while colour and visibility setters only redraw.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quatelix.basiclib.R
import com.quatelix.basiclib.utils.LogUtils
import unnamed.RangeInfoProvider
import unnamed.SpellWordData

/**
 * 单词的排版工具ui
 *
 * 注意事项 : 由于这是一个自定义ui,所以注意当该ui需要在一个需要精确控制宽度时,一定要在onMeasure()方法将测量结果和实际结果保持一致
 */
class SpellTypesettingView(context: Context, attr: AttributeSet?) : View(context, attr) {

    /** 每個單詞之間横向距離 */
    var mItemsHorMarginPx : Int = 0

    /** 每行单词之间的上下间隔距离 */
    var mItemsVerMarginPx : Int = 0

    /** 每个单词内部的拼读和单词之间的上下间隙 */
    var mSpellWordVerSpacePx : Int = 0

    /** view自身最大的限制宽度 */
    var mMaxLimitWidthPx : Int = 0

    /**
     * X offset of the first item in the first row; written by onMeasure when single-row centring
     * applies and read by onDraw.
     */
    private var mDrawStartX : Int = 0

    /** 是否让开始绘制位置自动快速居中 */
    private var mIsTypesetLineGravityCenter : Boolean = false

    /**
     * Spell and word paints are final and shared by measuring and drawing, so a colour or size
     * change affects every item.
     */
    private val mSpellTextPaint : Paint = Paint()
    private val mWordTextPaint : Paint = Paint()

    /** 可选的画笔 */
    private var mUnderlinePaint : Paint? = null
    /**
     * Created only when the strokeColor attribute is non-zero; one instance outlines both spell
     * and word text, so its textSize is reassigned before each use.
     */
    private var mTextStrokePaint : Paint? = null

    /**
     * Row height of each font (fontMetrics bottom minus top), independent of the actual
     * characters; recomputed whenever the matching text size changes.
     */
    private var mSpellTextHeight : Int = 0
    private var mWordTextHeight : Int = 0


    /** 需要忽系的拼读字符串 */
    var mNeedIgnoreSpellText : String = "@"

    /** 拼读文本的显示与隐藏 */
    private var mIsVisibleSpell : Boolean = true

    /** 绘制下划线的高度 , 或是绘制的线的粗细 */
    var mUnderlineHeightPx : Int = 0

    /** 当前是否属于初始状态,一般在该类初始化的过程中的状态 */
    private var mIsInInitState : Boolean = false

    /** 单词的列表数据, */
    var mWordDatas: List<SpellWordData>? = null
        set(value) {
        field = value

        // A new list changes item widths and row count, and therefore the height, so a fresh
        // measure is requested unless mIsInInitState is set.
        if( !mIsInInitState )
            requestLayout()
    }

    /**
     * Kotlin runs initializers in declaration order, and this block sits after every property, so
     * the paints already exist when initAttribute configures them.
     */
    init {
        initAttribute( attr )
    }

    /**
     * 计算单词的默认大小
     */
    private fun calculateWordMeasureInfos( wordInfosData: SpellWordData ){
        // A width or height below 1 means "not measured yet", so cached values are reused and only
        // missing ones are measured and written back into the item.
        var spellWidthSpx = wordInfosData.spellWidthPx
        var spellHeightSpx = wordInfosData.spellHeightPx

        if( spellWidthSpx < 1 || spellHeightSpx < 1 ){
            /** 拼读的宽高还没计算或者没提前设置,设置或计算 */
            val spellRect = measureTextRect( wordInfosData.spellText , mSpellTextPaint )
            spellWidthSpx = spellRect.first
            spellHeightSpx = spellRect.second

            wordInfosData.spellWidthPx = spellWidthSpx
            wordInfosData.spellHeightPx = spellHeightSpx
        }

        var wordWidthSpx = wordInfosData.wordWidthPx
        var wordHeightSpx = wordInfosData.wordHeightPx

        if( wordWidthSpx < 1 || wordHeightSpx < 1 ){
            /** 单词的宽高还没计算或者没提前设置,设置或计算 */
            val wordRect = measureTextRect( wordInfosData.wordText , mWordTextPaint )

            wordWidthSpx = wordRect.first
            wordHeightSpx = wordRect.second

            wordInfosData.wordWidthPx = wordWidthSpx
            wordInfosData.wordHeightPx = wordHeightSpx
        }
    }

    /**
     * 获取整个ui实际绘制的最大限制宽度
     */
    private fun getSelfMaxWidth() : Int{
        // A positive mMaxLimitWidthPx overrides the view's own measured width; otherwise the width
        // that super.onMeasure set is used as the wrap limit.
        val selfMaxWidth = if( mMaxLimitWidthPx > 0 ) mMaxLimitWidthPx else measuredWidth

        return selfMaxWidth
    }

    /**
     * 初始化view
     */
    private fun initAttribute(attris : AttributeSet?){
        val typeArr : TypedArray = context.obtainStyledAttributes( attris , R.styleable.SpellTypesettingView )
        var textColor : Int
        var textSizePx : Int

        /** 描边和字体 */
        val strokeColor : Int = typeArr.getColor( R.styleable.SpellTypesettingView_strokeColor , 0 )
        val strokeWidth : Int = typeArr.getDimensionPixelSize( R.styleable.SpellTypesettingView_strokeWidth , 0 )
        // A zero colour means no outline, leaving mTextStrokePaint null so onDraw skips stroke
        // drawing.
        if( strokeColor != 0 ){
            val strokePaint = Paint()
            strokePaint.style = Paint.Style.STROKE
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth.toFloat()

            mTextStrokePaint = strokePaint
        }

        /** 拼读文字 */
        textColor = typeArr.getColor(R.styleable.SpellTypesettingView_spellTextColor,0)
        mSpellTextPaint.color = textColor

        textSizePx = typeArr.getDimensionPixelSize(R.styleable.SpellTypesettingView_spellTextSize , 0 )
        mSpellTextPaint.textSize = textSizePx.toFloat()

        val spellFontMetrics = mSpellTextPaint.fontMetricsInt
        // fontMetricsInt reflects the text size set just above, so the height must be read after
        // textSize is assigned.
        mSpellTextHeight = spellFontMetrics.bottom - spellFontMetrics.top

        /** 单词文字 */
        textColor = typeArr.getColor(R.styleable.SpellTypesettingView_wordTextColor,textColor)
        mWordTextPaint.color = textColor

        textSizePx = typeArr.getDimensionPixelSize(R.styleable.SpellTypesettingView_wordTextSize,0)
        mWordTextPaint.textSize = textSizePx.toFloat()

        val isWordTextBold = typeArr.getBoolean(R.styleable.SpellTypesettingView_isWordTextBold,false)
        if( isWordTextBold ){
            mWordTextPaint.isFakeBoldText = true
        }

        // Fake bold is applied before reading the metrics, and the word height is taken from the
        // fully configured paint.
        val wordFontMetrics = mWordTextPaint.fontMetricsInt
        mWordTextHeight = wordFontMetrics.bottom - wordFontMetrics.top

        mItemsHorMarginPx = typeArr.getDimensionPixelSize( R.styleable.SpellTypesettingView_itemHorMargin , 0 )

        mItemsVerMarginPx = typeArr.getDimensionPixelSize(R.styleable.SpellTypesettingView_itemVerMargin , 0 )

        mSpellWordVerSpacePx = typeArr.getDimensionPixelSize( R.styleable.SpellTypesettingView_itemInnerVerMargin , 0 )

        /** 是否总是排版到正中 */
        mIsTypesetLineGravityCenter = typeArr.getBoolean( R.styleable.SpellTypesettingView_isTypesetInCenter , false )

        /** 添加默认的单词和字符串,用于测试用 */
        val spellDefaultText = typeArr.getText(R.styleable.SpellTypesettingView_debugSpellText)
        val wordDefaultText = typeArr.getText(R.styleable.SpellTypesettingView_debugWordText)

        // Debug texts create sample items only when both attributes are present and non-blank.
        if( spellDefaultText != null && wordDefaultText != null ){
            if( !spellDefaultText.isNullOrBlank() && !wordDefaultText.isNullOrBlank() ){
                // Commas in both strings mean several items: "a,b" and "x,y" become two items
                // pairing the n-th spell piece with the n-th word piece, and the spell list
                // decides the count.
                if( spellDefaultText.contains(",") && wordDefaultText.contains(",") ){
                    /** 存在数组的情况 */
                    val spellTexts = spellDefaultText.split(",")
                    val wordTexts = wordDefaultText.split(",")

                    val wordDatas = mutableListOf<SpellWordData>()
                    spellTexts.forEachIndexed { index, s ->
                        val newWord = SpellWordData()
                        newWord.spellText = s
                        newWord.wordText = wordTexts[ index ]

                        wordDatas.add( newWord )
                    }

                    mWordDatas = wordDatas
                }
                else{
                    /** 不存在数组,但是带有默认的值 */
                    val newWord = SpellWordData()
                    val newWordDataList = listOf<SpellWordData>( newWord )
                    newWord.spellText = spellDefaultText.toString()
                    newWord.wordText = wordDefaultText.toString()

                    mWordDatas = newWordDataList
                }
            }
        }

        // The TypedArray is recycled after its last read, as the Android framework requires.
        mIsInInitState = false
        typeArr.recycle()
    }

    /**
     * 常规方法测量文字的尺寸, 返回结果是一个Pair对象, 其中first表示是的宽度,second表示的是高度
     *
     * @param theText 需要测量的文本
     * @param thePaint 测量文本的画笔对象,相同的字符串在不同画笔的情况下, 测量的结果可能会不同
     */
    private fun measureTextRect( theText : String? , thePaint : Paint ) : Pair<Int,Int>{
        // Null or blank text measures as (0, 0); because zero counts as unmeasured, such an item
        // is measured again on every pass.
        if( theText == null || theText.isNullOrBlank() )
            return Pair( 0 , 0 )

        val textWidthPx : Int = thePaint.measureText( theText ).toInt()

        /** 测量高度 */
        val isWordTextPaint = thePaint == mWordTextPaint
        // The paint is matched by identity: only mWordTextPaint gets the word height, and any
        // other paint gets the spell height.
        val textHeightPx = if( isWordTextPaint ) mWordTextHeight else mSpellTextHeight

        return Pair( textWidthPx , textHeightPx )
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn without data or with a wrap width below 1.
        if( mWordDatas == null || mWordDatas!!.isEmpty() )
            return

        val selfMaxWidth = getSelfMaxWidth()
        if( selfMaxWidth < 1 ){
            return
        }

        val itemVerMargin = mSpellWordVerSpacePx
        val lineSpace = mItemsHorMarginPx
        val itemsVerMargin = mItemsVerMarginPx
        val spellPaint = mSpellTextPaint
        val wordPaint = mWordTextPaint

        // The flow below mirrors onMeasure, and placement stays consistent only while both use the
        // same cached sizes and spacing.
        val drawStartX = mDrawStartX
        var lineEndX = 0
        var line = 0
        var lastItemMaxHeight = 0f

        var lastLineSpellY = 0f
        var lastLineWordY = 0f

        val textStrokePaint = mTextStrokePaint
        val underlinePaint = mUnderlinePaint
        val underlineHeight = mUnderlineHeightPx

        val isVisibleSpell = mIsVisibleSpell

        mWordDatas?.forEach { wordInfos ->

            var spellWidthPx = wordInfos.spellWidthPx
            var spellHeightPx = wordInfos.spellHeightPx

            val spellTxt = wordInfos.spellText
            val isSpellIgnored = wordInfos.isSpellIgnored

            // Sizes are normally filled by onMeasure already; this fallback covers items whose
            // cache was cleared without a new measure.
            if( spellWidthPx < 1 || spellHeightPx < 1 ){
                /** 拼读的宽高还没计算或者没提前设置,设置或计算 */
                val spellRect = measureTextRect( spellTxt , spellPaint )
                spellWidthPx = spellRect.first
                spellHeightPx = spellRect.second

                wordInfos.spellWidthPx = spellWidthPx
                wordInfos.spellHeightPx = spellHeightPx
            }

            val wordTxt = wordInfos.wordText
            var wordWidthPx = wordInfos.wordWidthPx
            var wordHeightPx = wordInfos.wordHeightPx

            if( wordWidthPx < 1 || wordHeightPx < 1 ){
                /** 单词的宽高还没计算或者没提前设置,设置或计算 */
                val wordRect = measureTextRect( wordTxt , wordPaint )
                wordWidthPx = wordRect.first
                wordHeightPx = wordRect.second

                wordInfos.wordWidthPx = wordWidthPx
                wordInfos.wordHeightPx = wordHeightPx
            }

            // An item is as tall as spell plus inner gap plus word, and as wide as the wider of
            // its two texts.
            val itemHeight = spellHeightPx + itemVerMargin + wordHeightPx
            val itemMaxWidth = spellWidthPx.coerceAtLeast( wordWidthPx )

            /** 判断是否需要换行 */
            val lineStartX = if( lineEndX == 0 ) {
                // Only the first item of the first row starts at mDrawStartX; later items follow
                // the previous end plus the horizontal margin.
                if( drawStartX > 0 ) drawStartX else 0
            }
            else{
                lineEndX + lineSpace
            }

            lineEndX = lineStartX + itemMaxWidth
            var itemStartX : Float
            // Wrap example with limit 300, margin 10 and widths 120, 120, 80: ends are 120, then
            // 250, then 260+80=340 > 300, so the third item moves to x 0 of a new row.
            if( line != 0 && selfMaxWidth >= 1 && lineEndX > selfMaxWidth ){
                lastItemMaxHeight += itemHeight + itemsVerMargin
                // The row top advances by the current item's height plus the row gap, and
                // resetting both baselines to 0 makes them recalculate for the new row.
                line++

                lineEndX = itemMaxWidth
                itemStartX = 0f
                lastLineSpellY = 0f
                lastLineWordY = 0f
            }
            else{
                itemStartX = lineStartX.toFloat()
                // The first item can never wrap, because the wrap test requires line to be
                // non-zero.
                if( line == 0 ){
                    line = 1
                }
            }

            /** 压缩后的单词和拼读的位置:分别在中心 */
            val spellRealStartX = (( itemMaxWidth - spellWidthPx ) / 2).toFloat() + itemStartX
            val wordRealStartX = (( itemMaxWidth - wordWidthPx ) / 2).toFloat() + itemStartX

            /** 拼读文字绘制:位置固定 */
            if( lastLineSpellY == 0f ){
                // Subtracting the negative fontMetrics.top puts the spell glyph tops at the row
                // top; the baseline is computed once per row.
                lastLineSpellY = lastItemMaxHeight - spellPaint.fontMetrics.top
            }

            if( isVisibleSpell && !isSpellIgnored ){
                // The outline is drawn before the fill so the filled text covers its inner half.
                if( textStrokePaint != null ) {
                    textStrokePaint.textSize = spellPaint.textSize
                    canvas.drawText( spellTxt!! , spellRealStartX , lastLineSpellY , textStrokePaint )
                }

                canvas.drawText( spellTxt!! , spellRealStartX , lastLineSpellY , spellPaint )
            }

            /** 单词文字绘制 */
            if( lastLineWordY == 0f ) {
                // The word baseline sits below the spell height and the inner gap, using the same
                // top-of-font alignment.
                lastLineWordY = lastItemMaxHeight + spellHeightPx + itemVerMargin - wordPaint.fontMetrics.top
            }

            if( textStrokePaint != null ) {
                textStrokePaint.textSize = wordPaint.textSize
                canvas.drawText( wordTxt , wordRealStartX, lastLineWordY , textStrokePaint )
            }

            var isWordTextColorChanged = false
            var lastWordTextColor : Int? = null

            val nowWordTextColor = wordInfos.wordTextColor
            // A non-zero item colour recolours the word only when no underline height is set; with
            // an underline height it marks the item for underlining instead.
            val isWordChanged = nowWordTextColor != 0
            if( isWordChanged && underlineHeight < 1 ){
                isWordTextColorChanged = true
                lastWordTextColor = wordPaint.color
                wordPaint.color = nowWordTextColor
            }

            canvas.drawText( wordTxt, wordRealStartX, lastLineWordY, wordPaint)

            /** 恢复默认色值 */
            if( isWordTextColorChanged && lastWordTextColor != null ){
                wordPaint.color = lastWordTextColor
            }

            /** 查询下划线标记配置 */
            if( isWordChanged && underlinePaint != null ) {
                val indexInfo = wordInfos.indexInfo
                // Items whose indexInfo is a RangeInfoProvider with differing range ends get an
                // underline extended by half a margin on each side.
                val isHasOffset = indexInfo is RangeInfoProvider && indexInfo.rangeInfo.first != indexInfo.rangeInfo.second
                val underlineMargin = (lineSpace.toFloat() / 2f)
                // Example with margin 10, start 130 and width 120: with offset the line spans 125
                // to 255, without offset 130 to 255. Items at x 0 are not extended to the left.
                val underlineStartX = if( itemStartX > 0f && isHasOffset ) itemStartX - underlineMargin else itemStartX
                val underlineEndX = underlineStartX + itemMaxWidth + if( isHasOffset ) lineSpace * 1f else underlineMargin
                // The bar starts half its thickness below the word baseline and is underlineHeight
                // thick.
                val underlineDrawY = lastLineWordY + ( underlineHeight / 2).toFloat()

                canvas.drawRect(
                    underlineStartX,
                    underlineDrawY,
                    underlineEndX,
                    underlineDrawY + underlineHeight,
                    underlinePaint
                )
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure runs first so measuredWidth is valid for getSelfMaxWidth when no
        // explicit limit is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSize = MeasureSpec.getSize( widthMeasureSpec )
        LogUtils.info("SpellTypesettingView" , "--> onMeasure() 先测量一次,widthSize = $widthSize, withd = ${width}, mw = ${measuredWidth}, mh =  $measuredHeight" )

        var lastYOffset = 0

        // With no data the height from super.onMeasure stays in place and mDrawStartX is left
        // unchanged.
        if( mWordDatas != null && !mWordDatas!!.isEmpty() ){
            val selfMaxWidth = getSelfMaxWidth()
            val itemsVerMargin = mItemsVerMarginPx
            val lineSpace = mItemsHorMarginPx
            val itemVerMargin = mSpellWordVerSpacePx
            val wordDataSize : Int = mWordDatas?.size ?: 0

            var preStartX = 0

            var linePosCount = 1

            mWordDatas?.forEachIndexed { index , wordInfos ->
                calculateWordMeasureInfos( wordInfos )

                val spellWidthPx = wordInfos.spellWidthPx
                val wordWidthPx = wordInfos.wordWidthPx

                val spellHeightPx = wordInfos.spellHeightPx
                val wordHeightPx = wordInfos.wordHeightPx

                val itemHeight = spellHeightPx + itemVerMargin + wordHeightPx
                // The first item's height seeds the total; each extra row then adds its first
                // item's height plus the row gap.
                if( lastYOffset < 1 ){
                    lastYOffset = itemHeight
                }

                val itemMaxWidth = spellWidthPx.coerceAtLeast( wordWidthPx )
                // preStartX is where the next item would start. With limit 300, margin 10 and
                // widths 120, 120, 80 it goes 130, then 260; 80+260=340 exceeds 300, giving two
                // rows and resetting preStartX to 90.
                val isCoverAllItemWidth = itemMaxWidth + preStartX > selfMaxWidth
                if( isCoverAllItemWidth ){
                    linePosCount++
                    lastYOffset += itemHeight + itemsVerMargin

                    preStartX = itemMaxWidth + lineSpace
                }
                else{
                    // The last item adds no trailing margin, so on a single row preStartX ends up
                    // as the exact content width.
                    preStartX += if( index != wordDataSize - 1 ) itemMaxWidth + lineSpace else itemMaxWidth
                }
            }

            // The width is taken straight from the measure spec, and only the height comes from
            // the computed rows.
            setMeasuredDimension( widthSize , lastYOffset )

            /** 当前只有一行数据时才需要特殊处理 */
            val needTypesetCenter = mIsTypesetLineGravityCenter && linePosCount == 1
            // Centring applies only to a single row, for example limit 300 and content width 210
            // give an offset of 150-105=45.
            mDrawStartX = if( needTypesetCenter ) {
                selfMaxWidth / 2 - preStartX / 2
            }
            else{
                0
            }
        }

        LogUtils.d("SpellTypesettingView" , "--> onMeasure() width = ${width}, height = $height,measuredWidth = $measuredWidth,  measuredHeight $measuredHeight totalHeight = $lastYOffset" )
    }

    /**
     * 设置是否需要换行时总是保持中心位置
     *
     * @param isNeedTypeSetCenter 是否自动排版到中心
     * @param isThenInvalidate 是否马上更新一次ui
     */
    fun setNeedTypesetCenter( isNeedTypeSetCenter : Boolean , isThenInvalidate : Boolean = true ){
        // mDrawStartX is computed only in onMeasure, so a plain invalidate leaves the offset
        // unchanged until the next measure.
        mIsTypesetLineGravityCenter = isNeedTypeSetCenter

        if( isThenInvalidate ){
            invalidate()
        }
    }

    /**
     * 重置此ui的新单词数据
     */
    fun setNewWordData( newSpellWord : List<SpellWordData>? , isThenInvalidate: Boolean = true ){
        // The mWordDatas setter may already request layout on its own, so layout can happen even
        // when the flag is false.
        mWordDatas = newSpellWord

        if( isThenInvalidate ){
            requestLayout()
        }
    }

    /**
     * 设置ui中绘制文字是的颜色
     */
    fun setSpellAndWordTextColor( spellTextColor : Int , wordTextColor : Int , isThenInvalidate: Boolean = true ){
        // Zero means "keep the current colour" for either paint.
        if( spellTextColor != 0 ) {
            mSpellTextPaint.color = spellTextColor
        }

        if( wordTextColor != 0 ) {
            mWordTextPaint.color = wordTextColor
        }

        if( isThenInvalidate ){
            invalidate()
        }
    }

    /**
     * 动态设置新的字体大小
     */
    fun setSpellAndWordTextSize( spellTextSizePx : Float , wordTextSizePx : Float , isThenInvalidate : Boolean = true ){
        var isReset = false

        // Non-positive sizes are ignored. A new size clears the matching cached widths and heights
        // so both measure and draw re-measure them.
        if( spellTextSizePx > 0f ) {
            mSpellTextPaint.textSize = spellTextSizePx

            val spellFontMetrics = mSpellTextPaint.fontMetricsInt
            mSpellTextHeight = spellFontMetrics.bottom - spellFontMetrics.top

            mWordDatas?.forEach {
                it.spellWidthPx = 0
                it.spellHeightPx = 0
            }

            isReset = true
        }

        if( wordTextSizePx > 0f ) {
            mWordTextPaint.textSize = wordTextSizePx

            val wordFontMetrics = mWordTextPaint.fontMetricsInt
            mWordTextHeight = wordFontMetrics.bottom - wordFontMetrics.top

            mWordDatas?.forEach {
                it.wordWidthPx = 0
                it.wordHeightPx = 0
            }

            isReset = true
        }

        // The height and wrapping depend on the text sizes, so layout is requested in addition to
        // a redraw.
        if( isReset && isThenInvalidate ){
            requestLayout()
            invalidate()
        }
    }

    /**
     * 控制下划线在画笔不为空的情况下,正常显示,否则就算下划线的颜色不为空,也无法显示
     *
     * @param underlineColor 下划线的颜色
     * @param isThenInvalidate 是否需要马上更新一次ui
     */
    fun setTextUnderlineColor( underlineColor : Int , isThenInvalidate: Boolean = true ){
        if( underlineColor != 0 ){
            var paint = mUnderlinePaint
            // The fill paint is created lazily on the first non-zero colour. An underline also
            // needs mUnderlineHeightPx above 0, otherwise the item colour recolours the word.
            if( paint == null ){
                paint = Paint()
                paint.style = Paint.Style.FILL

                mUnderlinePaint = paint
            }

            paint.color = underlineColor

            if( isThenInvalidate ){
                invalidate()
            }
        }
    }

    /**
     * 是否让拼读进行隐藏或展示
     *
     * @param isVisible 是否需要显示拼读
     * @param isThenInvalidate 隐藏或显示后是否马上更新一次ui
     */
    fun visibleSpell( isVisible : Boolean , isThenInvalidate : Boolean = true ){
        // Hiding spells only skips drawing them; onMeasure still reserves their height, so the
        // layout does not shrink.
        mIsVisibleSpell = isVisible

        if( isThenInvalidate ){
            invalidate()
        }
    }
}
