/*
 * Builds a one-row entry from four children created in code: a leading icon, a title after it, a
 * trailing hint icon, and a subtitle placed just before the hint. Each child gets a generated id
 * before its constraints are set, and the children are created in the order in which their
 * constraints refer to one another. Once all four are added, XML attributes adjust images, sizes,
 * text styles and margins, and can move the subtitle under the title. addSubView wraps each child
 * in WRAP_CONTENT layout params and runs a constraint block on them before adding the child.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quatelix.basiclib.R

/**
 * 支持的 XML 属性：
 * - entryIcon：条目图标
 * - entryHintIcon：条目右侧提示图标，默认不显示
 * - entryIconWidth：条目图标宽
 * - entryIconHeight：条目图标高
 * - entryHintIconWidth：条目右侧提示图标宽
 * - entryHintIconHeight：条目右侧提示图标高
 * <br>
 * - entryTitle：条目主标题
 * - entryTitleTextSize：条目主标题文字大小
 * - entryTitleTextColor：条目主标题文字颜色
 * - entryTitleMarginLeft：条目主标题左边距
 * - entryTitleStyleBold：条目主标题文字样式是否加粗，不加粗则是默认样式，默认不加粗
 * <br>
 * - entrySubTitle：条目右侧副标题
 * - entrySubTitleTextSize：条目右侧副标题文字大小
 * - entrySubTitleTextColor：条目右侧副标题文字颜色
 * - entrySubTitleMarginRight：条目右侧副标题右边距
 * - entrySubTitleStyleBold：条目右侧副标题文字样式是否加粗，不加粗则是默认样式，默认不加粗
 * - isSubtitleBelowTitle：将条目右侧副标题放置到与条目主标题同行下方显示，默认在条目主标题右侧显示
 */
class EntryInfosItemView(
    context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    companion object {
        /**
         * Centres the subtitle vertically and ends it at the hint icon's start, so ivEntryHint
         * must already have its id when this runs.
         */
        private fun constrainSubTitle(view: EntryInfosItemView, b: LayoutParams) {
            b.topToTop = ConstraintSet.PARENT_ID
            b.bottomToBottom = ConstraintSet.PARENT_ID
            b.endToStart = view.ivEntryHint.id
        }

        private fun constrainEntryHint(b: LayoutParams) {
            b.endToEnd = ConstraintSet.PARENT_ID
            b.topToTop = ConstraintSet.PARENT_ID
            b.bottomToBottom = ConstraintSet.PARENT_ID
        }

        /**
         * Starts the title right after the icon, which needs ivEntryIcon's id to be assigned
         * first.
         */
        private fun constrainEntryTitle(view: EntryInfosItemView, b: LayoutParams) {
            b.startToEnd = view.ivEntryIcon.id
            b.topToTop = ConstraintSet.PARENT_ID
            b.bottomToBottom = ConstraintSet.PARENT_ID
        }

        private fun constrainEntryIcon(b: LayoutParams) {
            b.startToStart = ConstraintSet.PARENT_ID
            b.topToTop = ConstraintSet.PARENT_ID
            b.bottomToBottom = ConstraintSet.PARENT_ID
        }
    }

    var ivEntryIcon: ImageView
    var tvEntryTitle: TextView
    var tvSubTitleRight: TextView
    var ivEntryHint: ImageView
    var aExtraSubView: View? = null

    init {
        ivEntryIcon = ImageView(context).also {
            // The id is generated before addSubView so that later constraint blocks can point at
            // this child.
            it.id = View.generateViewId()
            addSubView(it, ::constrainEntryIcon)
        }
        tvEntryTitle = TextView(context).also {
            it.id = View.generateViewId()
            addSubView(it) {
                constrainEntryTitle(this@EntryInfosItemView, this)
            }
        }
        // The hint is created before the subtitle because constrainSubTitle reads ivEntryHint.id.
        ivEntryHint = ImageView(context).also {
            it.id = View.generateViewId()
            addSubView(it, ::constrainEntryHint)
        }
        tvSubTitleRight = TextView(context).also {
            it.id = View.generateViewId()
            addSubView(it) {
                constrainSubTitle(this@EntryInfosItemView, this)
            }
        }
        // Runs last, after all four children have their layout params, because it casts and edits
        // those params.
        initAttrs(context, attributeSet)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        // With no attribute set, the children keep their default constraints and look.
        attributeSet?.also { attribSet ->
            val attribSize = attribSet.attributeCount
            for (index in 0..<attribSize) {
                attribSet.getAttributeName(index)
                attribSet.getAttributeValue(index)
            }

            // The TypedArray is recycled at the end of this block, after every attribute has been
            // read.
            context.obtainStyledAttributes(attributeSet, R.styleable.EntryInfosItemView).also {
                val iconDrawable = it.getDrawable(R.styleable.EntryInfosItemView_entryIcon)
                if (iconDrawable != null) {
                    ivEntryIcon.setImageDrawable(iconDrawable)
                }
                val iconW =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryIconWidth, 0)
                val iconH =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryIconHeight, 0)
                // Both sizes must be positive; if only one is given, the icon stays WRAP_CONTENT.
                if (iconW > 0 && iconH > 0) {
                    (ivEntryIcon.layoutParams as LayoutParams).also {
                        it.width = iconW
                        it.height = iconH
                        // Reassigning the params applies the new size at the next layout.
                        ivEntryIcon.layoutParams = it
                    }
                }

                val entryTitle = it.getText(R.styleable.EntryInfosItemView_entryTitle)
                tvEntryTitle.text = entryTitle
                val titleTextSize =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryTitleTextSize, 0)
                if (titleTextSize > 0) {
                    tvEntryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                }
                val titleTextColor =
                    it.getColor(R.styleable.EntryInfosItemView_entryTitleTextColor, 0)
                // 0 doubles as "not set", so a fully transparent color given in XML is ignored;
                // the subtitle color below follows the same rule.
                if (titleTextColor != 0) {
                    tvEntryTitle.setTextColor(titleTextColor)
                }
                val titleMarginStart =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryTitleMarginLeft, 0)
                if (titleMarginStart > 0) {
                    (tvEntryTitle.layoutParams as LayoutParams).also {
                        it.marginStart = titleMarginStart
                        tvEntryTitle.layoutParams = it
                    }
                }
                val entryTitleStyleBold =
                    it.getBoolean(R.styleable.EntryInfosItemView_entryTitleStyleBold, false)
                // Bold replaces the typeface; without the flag, the TextView keeps its default
                // typeface.
                if (entryTitleStyleBold) {
                    tvEntryTitle.setTypeface(Typeface.DEFAULT_BOLD)
                }

                val hintIcon = it.getDrawable(R.styleable.EntryInfosItemView_entryHintIcon)
                if (hintIcon != null) {
                    ivEntryHint.setImageDrawable(hintIcon)
                }
                val hintIconW =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryHintIconWidth, 0)
                val hintIconH =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entryHintIconHeight, 0)
                if (hintIconW > 0 && hintIconH > 0) {
                    (ivEntryHint.layoutParams as LayoutParams).also {
                        it.width = hintIconW
                        it.height = hintIconH
                        ivEntryHint.layoutParams = it
                    }
                }
                val entrySubTitle = it.getText(R.styleable.EntryInfosItemView_entrySubTitle)
                tvSubTitleRight.text = entrySubTitle
                val subTitleTextSize =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entrySubTitleTextSize, 0)
                if (subTitleTextSize > 0) {
                    tvSubTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize.toFloat())
                }
                val subTitleTextColor =
                    it.getColor(R.styleable.EntryInfosItemView_entrySubTitleTextColor, 0)
                if (subTitleTextColor != 0) {
                    tvSubTitleRight.setTextColor(subTitleTextColor)
                }
                val subTitleMarginEnd =
                    it.getDimensionPixelSize(R.styleable.EntryInfosItemView_entrySubTitleMarginRight, 0)
                if (subTitleMarginEnd > 0) {
                    (tvSubTitleRight.layoutParams as LayoutParams).also {
                        it.marginEnd = subTitleMarginEnd
                        tvSubTitleRight.layoutParams = it
                    }
                }
                val entrySubTitleStyleBold =
                    it.getBoolean(R.styleable.EntryInfosItemView_entrySubTitleStyleBold, false)
                if (entrySubTitleStyleBold) {
                    tvSubTitleRight.setTypeface(Typeface.DEFAULT_BOLD)
                }
                val isSubtitleBelow =
                    it.getBoolean(R.styleable.EntryInfosItemView_isSubtitleBelowTitle, false)
                // Moves the subtitle below the title. Its top now follows the title's bottom and
                // its start follows the title's start, while its end stays at the hint icon and
                // its bottom at the parent.
                if (isSubtitleBelow) {
                    (tvSubTitleRight.layoutParams as LayoutParams).also {
                        it.topToTop = LayoutParams.UNSET
                        it.topToBottom = tvEntryTitle.id
                        it.startToStart = tvEntryTitle.id
                        // Zero width and height mean match constraint. The width stretches from
                        // the title's start to the hint icon, and matchConstraintDefaultHeight 1
                        // (wrap) lets the height follow the text within the space that is left.
                        it.width = 0
                        it.height = 0
                        it.matchConstraintDefaultHeight = 1
                        tvSubTitleRight.layoutParams = it
                    }
                    // TOP gravity keeps the text right under the title, and a subtitle too wide
                    // for its space is cut with an ellipsis.
                    tvSubTitleRight.gravity = Gravity.TOP
                    tvSubTitleRight.ellipsize = TextUtils.TruncateAt.END
                    (tvEntryTitle.layoutParams as LayoutParams).also {
                        // The title's bottom now points at the subtitle instead of the parent, so
                        // the two form a vertical chain between the parent's top and bottom.
                        it.bottomToBottom = LayoutParams.UNSET
                        it.bottomToTop = tvSubTitleRight.id
                        tvEntryTitle.layoutParams = it
                    }
                }
                it.recycle()
            }
        }
    }

    /**
     * Each child starts with WRAP_CONTENT params, and the configs block gets them as its receiver
     * to set constraints before the view is added.
     */
    fun addSubView(subView: View, configs: LayoutParams.() -> Unit) {
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { layoutParams ->
            layoutParams.configs()
            addView(subView, layoutParams)
        }
    }

    fun setSubTitle(@StringRes textRes: Int) {
        // Takes only a string resource id and replaces any subtitle text set from XML; setTitle
        // does the same for the title.
        tvSubTitleRight.setText(textRes)
    }

    fun setTitle(@StringRes textRes: Int) {
        tvEntryTitle.setText(textRes)
    }

}
