package unnamed

import android.view.View

object BackgroundHelper {
    /** the builder's drawable becomes the view's background */
    @JvmStatic
    fun applyBackground(builder: DrawableBuilder, view: View): DrawableBuilder = builder.applyTo(view)
}
