package unnamed

import android.graphics.Color

/**
 * The colours of an HSK level's pages: its main colour (buttons, strokes, the level indicator) and its light
 * colour (cards, list items); subjects read them under their role's name.
 */
class ThemeColorProvider(private val mPrimaryColor: Int, private val mLightColor: Int) {

    fun primaryColor(): Int = mPrimaryColor

    /**
     * Background, stroke and card stroke all return the main colour; fill and card return the
     * light one.
     */
    fun bgColor(): Int = mPrimaryColor

    fun backgroundColor(): Int = mPrimaryColor

    fun foregroundColor(): Int = Color.WHITE

    fun strokeColor(): Int = mPrimaryColor

    fun fillColor(): Int = mLightColor

    fun cardColor(): Int = mLightColor

    fun cardStrokeColor(): Int = mPrimaryColor

    /**
     * getThemeColors returns (light, main), and ofLevel swaps them into the constructor's (main,
     * light) order.
     */
    companion object {
        private val LEVEL_COLORS = mapOf(
            "1" to 0xFFF7A84D.toInt(), "2" to 0xFF45AFB3.toInt(), "3" to 0xFFFF7A1A.toInt(),
            "4" to 0xFFE6565D.toInt(), "5" to 0xFFCF4C52.toInt(), "6" to 0xFF5267B6.toInt(),
            "7" to 0xFF3D519C.toInt(), "8" to 0xFF793679.toInt(), "9" to 0xFF622662.toInt()
        )

        /** the level's (list-item colour, level colour); a level not known gets HSK 1's */
        @JvmStatic
        fun getThemeColors(levelId: String?): Pair<Int, Int> {
            // A null or unknown id falls back to "1"; getValue cannot throw, since that key is in
            // the map.
            val levelColor = LEVEL_COLORS[levelId] ?: LEVEL_COLORS.getValue("1")
            // Keeps the level colour's RGB and replaces its alpha byte with 0x33, giving a
            // translucent tint of the same hue.
            return Pair(levelColor and 0x00FFFFFF or 0x33000000, levelColor)
        }

        /** the level's colours as a provider */
        @JvmStatic
        fun ofLevel(levelId: String?): ThemeColorProvider = getThemeColors(levelId).let { ThemeColorProvider(it.second, it.first) }
    }
}
