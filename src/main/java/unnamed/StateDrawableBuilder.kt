package unnamed

import android.graphics.drawable.StateListDrawable
import android.view.View

/**
 * Builds a drawable that changes with the view's state: a shape for the selected state, one for the
 * disabled state and one for every other (normal) state, each set up on its own DrawableBuilder.
 */
class StateDrawableBuilder {
    private var mNormal: DrawableBuilder? = null
    private var mDisabled: DrawableBuilder? = null
    private var mSelected: DrawableBuilder? = null

    fun normalState(block: DrawableBuilder.() -> Unit): StateDrawableBuilder {
        mNormal = DrawableBuilder().apply(block)
        return this
    }

    fun disabledState(block: DrawableBuilder.() -> Unit): StateDrawableBuilder {
        mDisabled = DrawableBuilder().apply(block)
        return this
    }

    fun selectedState(block: DrawableBuilder.() -> Unit): StateDrawableBuilder {
        mSelected = DrawableBuilder().apply(block)
        return this
    }

    fun build(): StateListDrawable = StateListDrawable().also { drawable ->
        mDisabled?.let { drawable.addState(intArrayOf(-android.R.attr.state_enabled), it.build()) }
        mSelected?.let { drawable.addState(intArrayOf(android.R.attr.state_selected), it.build()) }
        // The empty state set matches every state, so it must come last or it would hide the other
        // two.
        mNormal?.let { drawable.addState(IntArray(0), it.build()) }
    }

    /** sets a new drawable as the view's background */
    fun applyTo(view: View): StateDrawableBuilder {
        // Builds a new drawable on each call, so changes to the builder show only on the next
        // call.
        view.background = build()
        return this
    }
}
