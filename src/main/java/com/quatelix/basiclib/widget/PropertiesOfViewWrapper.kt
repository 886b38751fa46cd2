/*
 * Exposes a view's margins, size, position, alpha and scale as plain Kotlin properties whose
 * getters read the live view state and whose setters write it back. Each setter also stores the
 * value in its backing field, but no getter reads that field, so the view stays the source of
 * truth. The size and margin setters mutate the current LayoutParams and assign the same object
 * back to the view so the change is applied.
 */
package com.quatelix.basiclib.widget

import android.view.View
import android.view.ViewGroup

class PropertiesOfViewWrapper(private val hostView: View) {

    /**
     * The setter writes one value to both the start and end margins, while the getter returns only
     * the start margin; neither touches the view (the getter returns 0) unless its params are
     * MarginLayoutParams.
     */
    var horMar: Int = 0
        get() {
            with(hostView.layoutParams) {
                return if (this is ViewGroup.MarginLayoutParams) {
                    this.marginStart
                } else 0
            }
        }
        set(value) {
            with(hostView.layoutParams) {
                if (this is ViewGroup.MarginLayoutParams) {
                    this.marginStart = value
                    this.marginEnd = value
                    hostView.layoutParams = this
                }
            }
            field = value
        }

    /**
     * Square size: the setter writes the value to both width and height, and the getter reports
     * the height alone.
     */
    var sameWh: Int = 0
        get() = this.viewHeight
        set(value) {
            field = value
            with(hostView.layoutParams as ViewGroup.LayoutParams) {
                this.width = value
                this.height = value
                hostView.layoutParams = this
            }
        }

    /**
     * Reads 0 when the view has no layout params yet, but the setter's cast throws in that case.
     */
    var viewHeight: Int = 0
        get() {
            hostView.layoutParams?.let {
                return it.height
            }
            return 0
        }
        set(value) {
            with(hostView.layoutParams as ViewGroup.LayoutParams) {
                this.height = value
                hostView.layoutParams = this
            }
            field = value
        }

    var viewWidth: Int = 0
        get() {
            hostView.layoutParams?.let {
                return it.width
            }
            return 0
        }
        set(value) {
            with(hostView.layoutParams as ViewGroup.LayoutParams) {
                this.width = value
                hostView.layoutParams = this
            }
            field = value
        }

    var x: Float = 0f
        get() = hostView.x
        set(value) {
            hostView.x = value
            field = value
        }

    var y: Float = 0f
        get() = hostView.y
        set(value) {
            hostView.y = value
            field = value
        }

    var alpha: Float = 1f
        get() = hostView.alpha
        set(value) {
            hostView.alpha = value
            field = value
        }

    /**
     * One value drives both axes, so the getter can report scaleX alone.
     */
    var scale: Float = 1f
        get() = hostView.scaleX
        set(value) {
            hostView.scaleX = value
            hostView.scaleY = value
            field = value
        }

}
