package unnamed

/** The app's drawing styles: builders for the shapes the pages draw. */
object ThemeManager {
    @JvmStatic
    fun drawableBuilder(): DrawableBuilder = DrawableBuilder.create()
}
