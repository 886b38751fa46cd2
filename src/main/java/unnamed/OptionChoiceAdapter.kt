package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.model.AnswerOption

/**
 * The options of an HSK3 choice subject: each option's word (or translation) with its pinyin; the chosen one takes
 * the selected background, and once judged the right or error background.
 */
class OptionChoiceAdapter : BaseQuickAdapter<AnswerOption, BaseViewHolder>(R.layout.hsk3_spell_words_option_item_view) {

    private var mSelectedBgRes = 0
    private var mRightBgRes = 0
    private var mErrorBgRes = 0
    private var mIsPinyinVisible = true
    private var mIsSelectEnabled = true
    private var mIsLocked = false
    private var mSubjectType = 0
    private var mSelectedPos = -1

    /** judged options: position -> right or not */
    val mResults = HashMap<Int, Boolean>()

    var isGridLayout = false

    fun setSelectedBackgroundRes(res: Int) { mSelectedBgRes = res }

    fun setRightBackgroundRes(res: Int) { mRightBgRes = res }

    fun setErrorBackgroundRes(res: Int) { mErrorBgRes = res }

    fun setSubjectType(type: Int) { mSubjectType = type }

    fun setPinyinVisible(isVisible: Boolean) {
        mIsPinyinVisible = isVisible
        notifyDataSetChanged()
    }

    /** whether the chosen option is drawn selected */
    fun setEnableSelectState(isEnable: Boolean) { mIsSelectEnabled = isEnable }

    /** a locked list takes no choice */
    fun setLocked(isLocked: Boolean) {
        mIsLocked = isLocked
        notifyDataSetChanged()
    }

    /** in a grid, a long option takes the whole row */
    fun isFullSpan(position: Int): Boolean = optionText(getItemOrNull(position)).length > 8

    /**
     * With [isNotify] false the choice is recorded but nothing redraws until the caller rebinds.
     */
    fun selectItem(position: Int, payload: Any?, isNotify: Boolean) {
        mSelectedPos = position
        if (isNotify) notifyDataSetChanged()
    }

    fun markResult(position: Int, isRight: Boolean) {
        mResults[position] = isRight
        // mResults is keyed by data position; the header count is added to reach the adapter row.
        notifyItemChanged(position + headerLayoutCount)
    }

    /**
     * A new list starts unselected, unlocked and unjudged, since positions kept from the old list
     * would mark the wrong options.
     */
    override fun setList(list: Collection<AnswerOption>?) {
        mSelectedPos = -1
        mIsLocked = false
        mResults.clear()
        super.setList(list)
    }

    /** 1013 shows the pinyin only, 1001 the translation, the others the word */
    private fun optionText(item: AnswerOption?): String = when {
        item == null -> ""
        mSubjectType == 1013 -> item.pinyin
        // A blank word falls back to the translation for every type but 1013.
        mSubjectType == 1001 || item.zhText.isBlank() -> item.translateName
        else -> item.zhText
    }

    override fun convert(holder: BaseViewHolder, item: AnswerOption) {
        // Data position: the adapter row minus headers, the same key used by mResults and
        // mSelectedPos.
        val position = holder.bindingAdapterPosition - headerLayoutCount
        holder.setText(R.id.tvOptionText, optionText(item))
            .setText(R.id.tvOptionSpell, item.pinyin)
            .setGone(R.id.tvOptionSpell, !mIsPinyinVisible || mSubjectType == 1013 || item.pinyin.isBlank())
        val result = mResults[position]
        // A judged result outranks the selected look; a background resource of 0 clears the
        // background.
        val bg = when {
            result == true -> mRightBgRes
            result == false -> mErrorBgRes
            mIsSelectEnabled && position == mSelectedPos -> mSelectedBgRes
            else -> 0
        }
        holder.itemView.apply {
            setBackgroundResource(bg)
            // isSelected ignores setEnableSelectState; only the background depends on it.
            isSelected = position == mSelectedPos
            isEnabled = !mIsLocked
        }
    }
}
