package unnamed

import android.view.View
import android.widget.TextView

/**
 * Java-callable helpers that put drawable and color specs on views.
 */
object BackgroundHelper {
    /** the builder's drawable becomes the view's background */
    @JvmStatic
    fun applyBackground(builder: DrawableBuilder, view: View): DrawableBuilder = builder.applyTo(view)

    /** the spec's colors become the text view's text colors */
    @JvmStatic
    fun applyTextColor(spec: ColorStateSpec, textView: TextView) {
        textView.setTextColor(spec.toColorStateList())
    }

    /** puts [spec] on [view] and hands it back, to put it on other views */
    @JvmStatic
    fun <T : ViewStyleSpec> applyTo(spec: T, view: View?): T = spec.also { it.into(view) }
}
