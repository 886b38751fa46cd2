/*
 * Parses the source tree's values/public.xml and checks that each public entry's id resolves,
 * through the app's resources, to the type and name the entry declares. A second test inflates
 * EnsureHintView and checks its don't-show-again toggle.
 */
package com.garnora.chinesia

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.quatelix.basiclib.widget.EnsureHintView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(RobolectricTestRunner::class)
class PinnedResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyPinnedResourceResolvesByItsValueToItsOwnName() {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File("src/main/res/values/public.xml"))
        val pins = doc.getElementsByTagName("public")
        assertTrue(pins.length > 0)
        for (i in 0 until pins.length) {
            val e = pins.item(i) as org.w3c.dom.Element
            // Decoded as a Long and cut to 32 bits, so a hex id with the top bit set still parses.
            val id = java.lang.Long.decode(e.getAttribute("id")).toInt()
            assertEquals("type of ${e.getAttribute("id")}", e.getAttribute("type"), context.resources.getResourceTypeName(id))
            assertEquals("name of ${e.getAttribute("id")}", e.getAttribute("name"), context.resources.getResourceEntryName(id))
        }
    }

    @Test
    fun ensureHintViewInflatesItsLayoutAndTogglesDontShowAgain() {
        val view = EnsureHintView(context, null)
        // Showing the hint makes the don't-show-again view visible; a click on that view turns the
        // option on.
        view.visibleNoMoreShowAgainHint(true)
        assertEquals(View.VISIBLE, view.mAvoidShowAgainView.visibility)
        view.mAvoidShowAgainView.performClick()
        assertTrue(view.isEnableNoMoreShowAgain())
    }
}
