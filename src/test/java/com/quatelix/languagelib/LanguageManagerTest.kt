/*
 * Checks, under Robolectric, that applying a language mode updates the app's resources, the
 * default locale, the layout direction and a private preference, and that registered observers
 * hear about it only when the mode actually changes. A second test checks the click filter, which
 * rejects an immediate repeat tap on the same view but accepts a tap on another view. Observer
 * calls are collected in a list owned by the test instance. Teardown unregisters the observer
 * before restoring en-US, so the restore is not recorded and later tests start from a known mode.
 */
package com.quatelix.languagelib

import android.content.Context
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LanguageMode
import unnamed.ViewUtils
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every mode the observer receives, in order; the test compares it to an exact list, so a
     * duplicate notification would fail.
     */
    private val heard = mutableListOf<LanguageMode>()
    private val observer = object : LanguageManager.ILanguageModeObserver {
        override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
            heard.add(theLanguageMode)
            return false
        }
    }

    @After
    fun tearDown() {
        LanguageManager.Configs.removeObserver(observer)
        LanguageManager.Configs.applyLanguage(app, LanguageMode("en", "US"))
    }

    @Test
    fun chosenLanguageIsAppliedSavedAndHeardOnlyWhenItChanges() {
        // Setting en-US before adding the observer makes the next identical apply a no-change
        // case, whatever mode an earlier test left behind.
        LanguageManager.Configs.applyLanguage(app, LanguageMode("en", "US"))
        LanguageManager.Configs.addObserver(observer)

        LanguageManager.Configs.applyLanguage(app, LanguageMode("en", "US"))
        assertTrue(heard.isEmpty())

        LanguageManager.Configs.applyLanguage(app, LanguageMode("ar"))
        assertEquals(listOf(LanguageMode("ar")), heard)
        assertEquals("ar", LanguageManager.Configs.get().appRes.configuration.locales[0].language)
        assertEquals(Locale("ar"), Locale.getDefault())
        assertTrue(LanguageManager.Configs.isRtl())
        assertTrue(LanguageManager.Configs.get().isLayoutDirectionChanged())
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.resources.configuration.layoutDirection)
        assertEquals("ar", app.getSharedPreferences("language_manager", Context.MODE_PRIVATE).getString("language", null))

        LanguageManager.Configs.applyLanguage(app, LanguageMode("zh", "TW"))
        assertTrue(LanguageManager.Configs.isTwLanguage())
        assertEquals("zh-TW", LanguageManager.currentMode().localeTag)
        assertFalse(LanguageManager.Configs.isRtl())
    }

    @Test
    fun aSecondTapOnTheSameViewRightAwayIsDropped() {
        val button = View(app)
        val other = View(app)
        assertTrue(ViewUtils.isValidClick(button))
        assertFalse(ViewUtils.isValidClick(button))
        assertTrue(ViewUtils.isValidClick(other))
        assertFalse(ViewUtils.isValidClick(null))
    }
}
