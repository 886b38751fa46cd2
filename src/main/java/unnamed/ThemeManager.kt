package unnamed

/** The app's drawing styles: builders for the shapes and state colors the pages draw. */
object ThemeManager {
    /** the one theme (the object itself), for callers that reach it as an instance */
    @JvmStatic
    val instance: ThemeManager
        get() = this

    /**
     * drawableBuilder and newDrawableBuilder do the same thing: both call
     * DrawableBuilder.create().
     */
    @JvmStatic
    fun drawableBuilder(): DrawableBuilder = DrawableBuilder.create()

    @JvmStatic
    fun newDrawableBuilder(): DrawableBuilder = DrawableBuilder.create()

    @JvmStatic
    fun newStateDrawableBuilder(): StateDrawableBuilder = StateDrawableBuilder()

    /** the light background color of the theme's hint boxes */
    @JvmStatic
    fun bgColor(): Int = 0xFFFFFFFF.toInt()

    /** the theme in use */
    fun currentTheme(): ThemeManager = this

    /** text colors that start from [normalColor] (other states are added on the spec) */
    fun colorSpec(normalColor: Int): ColorStateSpec = ColorStateSpec().normal(normalColor)

    /**
     * Each spec getter makes a new spec, so settings on one never carry over to the next.
     */
    fun selectorDrawable(): SelectorDrawableSpec = SelectorDrawableSpec()

    fun shapeDrawable(): ShapeDrawableSpec = ShapeDrawableSpec()

    fun colorStateList(): ColorSelectorSpec = ColorSelectorSpec()
}
