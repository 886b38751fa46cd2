/*
 * Inflates a confirm body with a title, subtitle, icon, confirm and cancel buttons and an optional
 * "don't show again" row, and offers chained with* setters that return the same view. One
 * OnClickListener is shared by both buttons. The row's check state is toggled by the row's own
 * click handler and read back through isEnableNoMoreShowAgain.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.quatelix.basiclib.R

@Deprecated("因样式废弃")
class EnsureHintView(
    context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    companion object {
        private fun toggleCheckState(view: EnsureHintView, clickedView: View) {
            // Each click flips the check icon's selected state, which isEnableNoMoreShowAgain then
            // reports as the user's choice.
            view.mIvCheckState.isSelected = !view.mIvCheckState.isSelected
        }
    }

    val mTvTitle: TextView
    val mTvSubtitle: TextView
    val mTvBtnConfirm: TextView
    val mTvBtnCancel: TextView
    val mLLHintContainer: LinearLayout
    val mIvIcon: ImageView
    val mAvoidShowAgainView: View
    private val mIvCheckState: ImageView

    var mClickListener: OnClickListener? = null
        set(value) {
            field = value
            mTvBtnCancel.setOnClickListener(value)
            mTvBtnConfirm.setOnClickListener(value)
        }

    init {
        // The layout is inflated into this view before the lookups, so every findViewById below
        // resolves against its children.
        View.inflate(context, R.layout.ensure_hint_view, this)
        mTvTitle = findViewById(R.id.tvTitle)
        mTvSubtitle = findViewById(R.id.tvSubtitle)
        mTvBtnConfirm = findViewById(R.id.tvBtnConfirm)
        mTvBtnCancel = findViewById(R.id.tvBtnCancel)
        mLLHintContainer = findViewById(R.id.llHintContents)
        mIvIcon = findViewById(R.id.ivIcon)
        mAvoidShowAgainView = findViewById(R.id.llAvoidShowAgain)
        mIvCheckState = findViewById(R.id.ivCheckState)
    }

    fun isEnableNoMoreShowAgain(): Boolean {
        return mIvCheckState.isSelected
    }

    fun visibleNoMoreShowAgainHint(isVisible: Boolean) {
        mAvoidShowAgainView.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The toggle listener is attached whether the row is shown or hidden, and the check state
        // is not reset here.
        mAvoidShowAgainView.setOnClickListener { toggleCheckState(this, it) }
    }

    fun withCancelTitle(@StringRes cancelTitle: Int): EnsureHintView {
        // 0 means no resource and keeps the current button text; the CharSequence overload
        // likewise skips null.
        if (cancelTitle != 0) {
            mTvBtnCancel.setText(cancelTitle)
        }
        return this
    }

    fun withCancelTitle(cancelTitle: CharSequence?): EnsureHintView {
        if (cancelTitle != null) {
            mTvBtnCancel.text = cancelTitle
        }
        return this
    }

    fun withClickListener(l: OnClickListener?): EnsureHintView {
        mClickListener = l
        return this
    }

    fun withEnsureTitle(@StringRes ensureTitle: Int): EnsureHintView {
        if (ensureTitle != 0) {
            mTvBtnConfirm.setText(ensureTitle)
        }
        return this
    }

    fun withEnsureTitle(ensureTitle: CharSequence?): EnsureHintView {
        if (ensureTitle != null) {
            mTvBtnConfirm.text = ensureTitle
        }
        return this
    }

    fun withHintIcon(@DrawableRes iconRes: Int): EnsureHintView {
        // A 0 id hides the icon; any other id shows it.
        mIvIcon.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        mIvIcon.setImageResource(iconRes)
        return this
    }

    fun withSubTitle(@StringRes subTitle: Int): EnsureHintView {
        // Unlike the button setters, the title and subtitle overloads apply their argument without
        // checking it, so a null CharSequence clears the text.
        mTvSubtitle.setText(subTitle)
        return this
    }

    fun withSubTitle(subTitle: CharSequence?): EnsureHintView {
        mTvSubtitle.text = subTitle
        return this
    }

    fun withTitle(@StringRes title: Int): EnsureHintView {
        mTvTitle.setText(title)
        return this
    }

    fun withTitle(title: CharSequence?): EnsureHintView {
        mTvTitle.text = title
        return this
    }

}
