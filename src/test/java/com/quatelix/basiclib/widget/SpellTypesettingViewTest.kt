package com.quatelix.basiclib.widget

import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SpellWordData

@RunWith(RobolectricTestRunner::class)
class SpellTypesettingViewTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * An exact width with unbounded height, so the measured height shows how many lines the items
     * wrap into.
     */
    private fun SpellTypesettingView.heightAt(width: Int): Int {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return measuredHeight
    }

    @Test
    fun pinyinIsPairedWithChineseCharactersAndLinesWrapToTheWidth() {
        // Six pinyin tokens pair one by one with six characters. A punctuation token gets an empty
        // spell and isSpellIgnored, even where the characters use a full-width comma.
        val words = SpellWordData.parse("nǐ hǎo , péng yǒu !", "你好，朋友!")
        assertEquals(listOf("你", "好", "，", "朋", "友", "!"), words.map { it.wordText })
        assertEquals(listOf("nǐ", "hǎo", "", "péng", "yǒu", ""), words.map { it.spellText })
        assertEquals(listOf(false, false, true, false, false, true), words.map { it.isSpellIgnored })

        val view = SpellTypesettingView(context, null)
        view.setSpellAndWordTextSize(20f, 30f)
        view.mWordDatas = words

        // A width of 10 000 px keeps every item on one line, giving the height of one line.
        val oneLine = view.heightAt(10_000)
        assertTrue(oneLine > 0)
        // each item is as wide as its wider line; the comma has no spell line
        assertTrue(words[0].spellWidthPx > 0 && words[0].wordWidthPx > 0)
        assertEquals(0, words[2].spellWidthPx)
        // two items fit side by side in exactly their widths; one pixel less moves the second to a new line
        view.mWordDatas = words.take(2)
        val (first, second) = words.take(2).map { maxOf(it.spellWidthPx, it.wordWidthPx) }
        assertEquals(oneLine, view.heightAt(first + second))
        assertEquals(oneLine * 2, view.heightAt(first + second - 1))
    }
}
