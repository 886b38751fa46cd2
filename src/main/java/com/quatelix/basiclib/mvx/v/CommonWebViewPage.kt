/*
 * Shows a web address in a WebView under an optional centred title, with the view built in code.
 * open() passes the address, title and background colour as extras to CommonViewDelegateActivity,
 * which hosts this delegate. newInstance() instead sets mUrl directly and runs onCreateView and
 * initViews itself, with no intent. initViews reads any extras, sets up the title and background,
 * installs the WebViewClient on the first call and loads the address. Back presses walk the
 * WebView's history before the host handles them, and the WebView is destroyed when the host
 * finishes.
 */
package com.quatelix.basiclib.mvx.v

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity

/**
 * A page showing a web url (with an optional title) in a WebView, as its own screen (open) or inside a
 * container of another page (newInstance).
 */
class CommonWebViewPage(context: Context) : BaseViewDelegate(context) {

    /**
     * Called through the WebViewClient installed in initViews. Both methods run on every
     * onPageFinished, in the order they are declared.
     */
    interface WebviewListener {
        /** the page at curUrl finished loading */
        fun onWebPageLoadFinish(curUrl: String?): Boolean

        /** the page's loading ended (after onWebPageLoadFinish) */
        fun onLoadingFinish() {}
    }

    companion object Helper {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_BG_COLOR = "bgColor"

        fun open(context: Context, url: String, title: String = "", bgColor: Int = Color.WHITE) {
            CommonViewDelegateActivity.newIntent(context, CommonWebViewPage::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_BG_COLOR, bgColor)
                .start(context)
        }

        /** a page shown in the given container (the caller adds peekRootView() to it) */
        fun newInstance(context: Context, container: ViewGroup?, url: String): CommonWebViewPage {
            // mUrl is set before initViews so that its load step finds a non-empty address. The
            // view is created first because initViews uses mTitleView, which is only assigned in
            // provideTheDelegateView.
            return CommonWebViewPage(context).also {
                it.mUrl = url
                it.onCreateView(container, null)
                it.initViews(true, null, null)
            }
        }
    }

    var mWebviewListener: WebviewListener? = null
    var mWebView: WebView? = null
        private set

    private var mUrl: String = ""
    private lateinit var mTitleView: TextView

    override fun provideVLayoutRes(): Int = 0

    override fun provideTheDelegateView(): View {
        mTitleView = TextView(mContext).apply { gravity = Gravity.CENTER }
        val webView = WebView(mContext).also { mWebView = it }
        return LinearLayout(mContext).apply {
            orientation = LinearLayout.VERTICAL
            addView(mTitleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 lets the WebView take all the height the title row
            // leaves.
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun initViews(isInitState: Boolean, dataIntent: Intent?, extraData: Bundle?) {
        if (dataIntent != null) {
            // An intent without a url extra keeps the current mUrl.
            dataIntent.getStringExtra(EXTRA_URL)?.let { mUrl = it }
            val title = dataIntent.getStringExtra(EXTRA_TITLE)
            mTitleView.text = title
            // A null or empty title hides the title row, so the WebView fills the page.
            mTitleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            rootView.setBackgroundColor(dataIntent.getIntExtra(EXTRA_BG_COLOR, Color.WHITE))
        } else {
            mTitleView.visibility = View.GONE
        }
        // JavaScript and the client are set up only on the first call; later calls just reload
        // mUrl when it is non-empty.
        if (isInitState) {
            mWebView?.settings?.javaScriptEnabled = true
            mWebView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    mWebviewListener?.onWebPageLoadFinish(url)
                    mWebviewListener?.onLoadingFinish()
                }
            }
        }
        if (mUrl.isNotEmpty()) {
            mWebView?.loadUrl(mUrl)
        }
        super.initViews(isInitState, dataIntent, extraData)
    }

    /**
     * Returns true when the WebView went back one page. For example, after following two links,
     * one Back returns to the previous page instead of closing the host.
     */
    override fun onConsumeBackPressed(): Boolean {
        val webView = mWebView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onConsumeBackPressed()
    }

    override fun onHostFinish() {
        super.onHostFinish()
        mWebView?.destroy()
    }

    fun toastTop(msg: String) {
        toastAt(Gravity.TOP, msg)
    }

    fun toastBottom(msg: String) {
        toastAt(Gravity.BOTTOM, msg)
    }

    private fun toastAt(gravity: Int, msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).apply {
            setGravity(gravity or Gravity.CENTER_HORIZONTAL, 0, 0)
            show()
        }
    }
}
