package unnamed

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** Pinyin text helpers of the speaking exercises. */
class PinYinProcessor {

    /**
     * Each marked vowel maps to its plain letter and tone 1 to 4; ü and its marked forms become v,
     * and bare ü carries tone 0, meaning no tone.
     */
    private val toneMarks = mapOf(
        'ā' to ('a' to 1), 'á' to ('a' to 2), 'ǎ' to ('a' to 3), 'à' to ('a' to 4),
        'ē' to ('e' to 1), 'é' to ('e' to 2), 'ě' to ('e' to 3), 'è' to ('e' to 4),
        'ī' to ('i' to 1), 'í' to ('i' to 2), 'ǐ' to ('i' to 3), 'ì' to ('i' to 4),
        'ō' to ('o' to 1), 'ó' to ('o' to 2), 'ǒ' to ('o' to 3), 'ò' to ('o' to 4),
        'ū' to ('u' to 1), 'ú' to ('u' to 2), 'ǔ' to ('u' to 3), 'ù' to ('u' to 4),
        'ǖ' to ('v' to 1), 'ǘ' to ('v' to 2), 'ǚ' to ('v' to 3), 'ǜ' to ('v' to 4), 'ü' to ('v' to 0),
    )

    /** whether the engine scores [word]: it holds a letter or a Chinese character (not only spaces or punctuation) */
    fun isEvaluableWord(word: String): Boolean = word.any { Character.isLetterOrDigit(it) }

    /**
     * The pinyin as the scoring engine reads it: each syllable in plain letters (ü as v) followed by its tone
     * number, syllables split by spaces ("nǐ hǎo" -> "ni3 hao3"); a syllable with no tone mark keeps no number.
     */
    fun toEvaluateText(pinyin: String): String = pinyin.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        .joinToString(" ") { syllable ->
            var tone = 0
            val letters = syllable.lowercase().map { c ->
                val mark = toneMarks[c]
                // Only a marked vowel sets the tone; if a syllable holds two marks, the last one
                // wins.
                if (mark != null && mark.second != 0) tone = mark.second
                mark?.first ?: c
            }.joinToString("")
            // Unmarked syllables stay bare: "ma" stays "ma", while "mā" becomes "ma1".
            if (tone == 0) letters else "$letters$tone"
        }

    /**
     * No tones and v for ü, matching the letters toEvaluateText produces.
     */
    private val plainFormat = HanyuPinyinOutputFormat().apply {
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** the text's Chinese characters in plain pinyin letters, no tones ("你好" -> "nihao"); other characters kept */
    fun toPinYin(text: String): String = text.map { ch ->
        PinyinHelper.toHanyuPinyinStringArray(ch, plainFormat)?.firstOrNull() ?: ch.toString()
    }.joinToString("")

    /** whether the text holds a Chinese character */
    fun hasChinese(text: String): Boolean = text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
}
