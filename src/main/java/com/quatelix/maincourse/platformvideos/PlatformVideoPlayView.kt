/*
 * Shows one platform video. The entry helper passes the topic id and title in intent extras, and
 * the view shows that title at once. It then hands the id to the view model and asks it for the
 * details. On success a non-blank fetched title replaces the first one. The media code, with both
 * size placeholders filled as 100%, is loaded as an HTML page into a web view with JavaScript
 * enabled.
 */
package com.quatelix.maincourse.platformvideos

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.R
import com.quatelix.maincourse.platformvideos.model.PlatformVideoDetailsData
import com.quatelix.maincourse.platformvideos.viewmodel.PlatformVideoViewModel

/** One platform video: its title, then the platform's player (the topic's embed code) in a web view. */
class PlatformVideoPlayView(context: Context) : BaseViewDelegate(context) {
    /**
     * start and the two readers share the extra keys; a missing intent or extra reads back as an
     * empty string.
     */
    object Enter {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context, id: String, title: String) {
            CommonViewDelegateActivity.newIntent(context, PlatformVideoPlayView::class.java)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_TITLE, title).start(context)
        }

        fun id(intent: Intent?): String = intent?.getStringExtra(EXTRA_ID) ?: ""
        fun title(intent: Intent?): String = intent?.getStringExtra(EXTRA_TITLE) ?: ""
    }

    /**
     * Created on first use without locking, so it must be touched only from the main thread.
     */
    private val mViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        getViewModel(PlatformVideoViewModel::class.java, peekContextAsAppCompatActivity())
    }

    override fun provideVLayoutRes(): Int = R.layout.platform_video_play_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews(isInitState: Boolean, dataIntent: Intent?, extraData: Bundle?) {
        super.initViews(isInitState, dataIntent, extraData)
        // Views, extras and the request are set up only on the initial call; later calls keep what
        // that call set.
        if (!isInitState) return
        val tvTitle = view<TextView>(R.id.tvVideoTitle)
        val webView = view<WebView>(R.id.webVideo)
        // The embed code is loaded as a local HTML page, and JavaScript is enabled so any script
        // in it can run.
        webView.settings.javaScriptEnabled = true
        tvTitle.text = Enter.title(dataIntent)
        mViewModel.currentId = Enter.id(dataIntent)
        // Any result that is not a details object counts as a failure and only shows the message.
        mViewModel.queryVideoDetails { _, data, msg ->
            val details = data as? PlatformVideoDetailsData
            if (details == null) {
                toastCenter(msg ?: "")
                return@queryVideoDetails
            }
            if (details.title.isNotBlank()) tvTitle.text = details.title
            // Fills the two format placeholders of the media code so the player takes the web
            // view's full width and height.
            val html = details.assembledMediaData.format("100%", "100%")
            // With a null base URL, the HTML is loaded as given, with no base for relative links.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }
}
