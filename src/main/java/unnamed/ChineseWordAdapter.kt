/*
 * Binds each ChineseWord to a two-line item, with its pinyin (spell) in tvWordSpell above its text
 * in tvWordText. Colors and pixel sizes are adapter state that convert reads at every bind, so a
 * setter affects only rows bound after it is called.
 */
package unnamed

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.model.ChineseWord

/** A word or sentence as a row of characters, each with its pinyin above it. */
class ChineseWordAdapter(private val mMainTextColor: Int = 0xFF41312F.toInt()) :
    BaseQuickAdapter<ChineseWord, BaseViewHolder>(R.layout.chinese_word_item) {

    /**
     * Starts out equal to the main color until setSubTextColor changes it.
     */
    private var mSubTextColor = mMainTextColor
    /**
     * Zero, the default, keeps the layout's own text size; a positive value such as 36 is applied
     * as 36 px.
     */
    private var mMainTextSizePx = 0F
    private var mSubTextSizePx = 0F

    fun setSubTextColor(color: Int) {
        mSubTextColor = color
    }

    fun setMainTextSize(sizePx: Number) {
        mMainTextSizePx = sizePx.toFloat()
    }

    fun setSubTextSize(sizePx: Number) {
        mSubTextSizePx = sizePx.toFloat()
    }

    override fun convert(holder: BaseViewHolder, item: ChineseWord) {
        holder.getView<TextView>(R.id.tvWordSpell).apply {
            text = item.spell
            setTextColor(mSubTextColor)
            if (mSubTextSizePx > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSizePx)
        }
        holder.getView<TextView>(R.id.tvWordText).apply {
            text = item.text
            setTextColor(mMainTextColor)
            if (mMainTextSizePx > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, mMainTextSizePx)
        }
    }
}
