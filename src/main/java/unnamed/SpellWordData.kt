package unnamed

/**
 * One character of a Chinese text with its pinyin syllable above it, as laid out by the spell/word views:
 * texts, colour, the range info of a clickable word, and the measured sizes of both lines.
 */
class SpellWordData {
    var spellText: String = ""
    var wordText: String = ""

    /** Characters that have no pinyin (punctuation, Latin letters, digits) show no spell line. */
    var isSpellIgnored: Boolean = false

    /** 0 = the view's own word colour. */
    var wordTextColor: Int = 0

    var indexInfo: Any? = null

    /** the pinyin as the scoring engine reads it, and the word's scoring state (0 = not scored) */
    var evaluatePinyin: String = ""
    var evaluateState: Int = 0

    var spellWidthPx: Int = 0
    var spellHeightPx: Int = 0
    var wordWidthPx: Int = 0
    var wordHeightPx: Int = 0

    /**
     * Texts, colour, range info and scoring state are copied, but the measured sizes are not: they
     * stay 0 until measured again. indexInfo is the same object, shared by both.
     */
    fun duplicate(): SpellWordData = SpellWordData().also {
        it.spellText = spellText; it.wordText = wordText; it.isSpellIgnored = isSpellIgnored; it.wordTextColor = wordTextColor
        it.indexInfo = indexInfo; it.evaluatePinyin = evaluatePinyin; it.evaluateState = evaluateState
    }

    override fun toString(): String = "SpellWordData(spell='$spellText', word='$wordText')"

    companion object {
        /**
         * Pairs each Chinese character of [text] with the next pinyin syllable of [pinyin] (syllables are
         * separated by spaces; tokens without letters, e.g. punctuation, are skipped). Every other character
         * is kept with no pinyin.
         */
        @JvmStatic
        fun parse(pinyin: String?, text: String?): List<SpellWordData> {
            // Null or empty text gives an empty list, whatever the pinyin.
            if (text.isNullOrEmpty()) {
                return emptyList()
            }
            // E.g. "nǐ hǎo ，" gives ["nǐ", "hǎo"]: the comma token has no letter and is dropped.
            // Null pinyin gives no syllables.
            val syllables = pinyin.orEmpty().split(Regex("\\s+")).filter { token -> token.any { it.isLetter() } }
            var next = 0
            return text.map { ch ->
                SpellWordData().apply {
                    wordText = ch.toString()
                    if (isChineseChar(ch)) {
                        // With fewer syllables than Chinese characters the rest get "": "你好吗" with
                        // "nǐ hǎo" leaves 吗 with none.
                        spellText = syllables.getOrElse(next) { "" }
                        next++
                    } else {
                        isSpellIgnored = true
                    }
                }
            }
        }

        private fun isChineseChar(ch: Char): Boolean =
            Character.UnicodeScript.of(ch.code) == Character.UnicodeScript.HAN
    }
}
