package unnamed

/** The app's common corner radii, in px. */
object CommonDimens {
    /** the corners of the app's buttons */
    @JvmStatic
    fun buttonRadius(): Float = DimenHelper.cornerRadiusPx().toFloat()

    /** the corner of a tip's pointed side */
    @JvmStatic
    fun tipsRadius(): Float = DimenHelper.cornerRadiusPx() / 2f
}
