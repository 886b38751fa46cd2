/*
 * Opens the language page against a country-list reply. With logging off, only entries whose
 * isVisible is true must reach LanguageAdapter. Picking a row must update both LanguageManager and
 * LanguageConfig and close the page. The second test only needs the list loaded before it taps the
 * back panel.
 */
package com.garnora.chinesia.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.R
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.LanguageManager
import com.quatelix.loginlib.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LanguageAdapter
import unnamed.LanguageConfig

/** The drawer's language page (route /main/SelecteLanguageActivity): the chosen language is applied. */
@RunWith(RobolectricTestRunner::class)
class SelectLanguageTest : BackendTest() {

    @Test
    fun choosingALanguageAppliesItAndCloses() {
        server.put(LoginViewModel.PATH_COUNTRY_LIST,
            """[{"language":"en","countryBriefCode":"US","isVisible":true},{"language":"ja","countryBriefCode":"JP","isVisible":true},{"language":"ko","countryBriefCode":"KR","isVisible":false}]""")
        LogUtils.setEnable(false) // not debug: only the visible languages
        val page = Robolectric.buildActivity(SelecteLanguageActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as LanguageAdapter
        val deadline = System.currentTimeMillis() + 5000
        // The country list arrives asynchronously. The loop idles the main looper until the
        // adapter has data or five seconds pass.
        while (adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
        // The "ko" entry has isVisible false and is left out, so two languages remain.
        assertEquals(listOf("en", "ja"), adapter.data.map { it.language })
        // Lays the list out, so findViewHolderForAdapterPosition can return the second row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        // Position 1 is "ja" in the filtered list.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ja", LanguageManager.currentMode().languageCode)
        assertEquals("ja", LanguageConfig.languageCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theBackArrowClosesThePage() {
        val page = Robolectric.buildActivity(SelecteLanguageActivity::class.java).setup().get()
        idleUntil { (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as LanguageAdapter).data.isNotEmpty() }
        touch(page.findViewById(R.id.back_button_panel)) // the list starts below it
        assertTrue(page.isFinishing)
    }
}
