package com.quatelix.maincourse.model

import unnamed.SpellWordData

/** One character of a word or sentence with its pinyin syllable, as the word lists show them. */
class ChineseWord {
    var text: String = ""
    var spell: String = ""

    companion object {
        /** Each character of [zh] with its syllable of [spell] (see SpellWordData.parse). */
        @JvmStatic
        fun split(spell: String?, zh: String?): List<ChineseWord> = SpellWordData.parse(spell, zh).map {
            ChineseWord().apply {
                text = it.wordText
                this.spell = it.spellText
            }
        }
    }
}
