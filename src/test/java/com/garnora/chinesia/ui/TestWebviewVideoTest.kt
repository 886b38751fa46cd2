/*
 * Opens the web-video delegate and finds its WebView, either as a direct child of the container or
 * one level inside a child group. It checks that the delegate itself is registered as the
 * "jsbridge" JavaScript interface. It then fakes a finished load and expects the client to load a
 * javascript: URL that posts video events back through that bridge.
 */
package com.garnora.chinesia.ui

import android.webkit.WebView
import android.widget.FrameLayout
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web-video test page (opened through CommonViewDelegateActivity): its page bridges the video's events. */
@RunWith(RobolectricTestRunner::class)
class TestWebviewVideoTest {

    @Test
    fun theWebPageIsShownWithTheBridgeAndAYoutubePageGetsTheVideoListeners() {
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), TestWebviewVideoView::class.java)).setup().get()
        val delegate = page.mViewDelegate as TestWebviewVideoView
        // firstNotNullOf throws if no WebView is found at either depth.
        val web = page.findViewById<FrameLayout>(unnamed.R.id.layout_fl_itm).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.firstNotNullOf { v -> v as? WebView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<WebView>().firstOrNull() } }
        }
        assertSame(delegate, shadowOf(web).getJavascriptInterface("jsbridge"))

        shadowOf(web).webViewClient.onPageFinished(web, "https://www.youtube.com/")
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:"))
        assertTrue(shadowOf(web).lastLoadedUrl.contains("window.jsbridge.postMessage('video_play'"))
    }
}
