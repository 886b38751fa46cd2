/*
 * Screen delegate that embeds a shared web-view page in a FrameLayout and lets page scripts call
 * back into it. Returning the layout resource also turns on hardware acceleration for the host
 * window, when the context is an activity. initViews builds the CommonWebViewPage and places its
 * root view in the container. It then sets itself as the page's load listener and registers itself
 * as a JavaScript bridge under the name "jsbridge". When a load finishes at one exact URL, it
 * injects a script that hooks play and pause on the first video element and reports them through
 * the bridge to postMessage, which only logs. Finishing the host is passed on to the page
 * delegate.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.CommonWebViewPage
import com.garnora.chinesia.R

import unnamed.DeviceUtils as ScreenMetrics
import unnamed.dpToPx

class TestWebviewVideoView(
    context: Context,
) : BaseViewDelegate(context), CommonWebViewPage.WebviewListener {

    companion object Shower

    /**
     * iframe templates with two %s placeholders, filled in order with width and then height.
     */
    private val mBilibiliFrameInfo =
        "<iframe width=\"%s\" height=\"%s\" src=\"//player.bilibili.com/player.html?isOutside=true&aid=712020469&bvid=BV1wD4y1o7AS&cid=1298464152&p=43\" scrolling=\"no\" border=\"0\" frameborder=\"no\" framespacing=\"0\" allowfullscreen=\"true\"></iframe>"
    private val mHostUrl = "https://www.bilibili.com//player.bilibili.com/player.html?isOutside=true&aid=712020469&bvid=BV1wD4y1o7AS&cid=1298464152&p=43\" scrolling=\"no\" border=\"0\" frameborder=\"no\" framespacing=\"0\" allowfullscreen=\"true\""


    private val mHostUrl2 = "https://v.qq.com/iframe/player.html?vid=a0514mkz1vk&tiny=0&auto=0"

    private val mYutubeFrameInfo =
        "<iframe width=\"%s\" height=\"%s\" src=\"https://www.youtube.com/embed/EGXSQWJrJoA?si=udlQTPiKA-AxAxbb\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" referrerpolicy=\"strict-origin-when-cross-origin\" allowfullscreen></iframe>"

    private lateinit var mTvBtnStart: TextView
    private lateinit var mTvBtnStop: TextView

    /**
     * Nullable because both are created in initViews, so the ?. calls below do nothing before
     * initViews(true) has run.
     */
    private var mWebView: WebView? = null
    private var mWebviewDelegate: CommonWebViewPage? = null

    override fun provideVLayoutRes(): Int {
        val activity = peekContextAsActivity()

        // 开启硬件加速
        val window = activity?.window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )


        return R.layout.activity_testwebview_videoview
    }

    override fun initDatasAndListeners() {
        // The width comes from the screen-metrics call and the height is 200dp converted to
        // pixels, so a 1080px-wide screen yields width="1080" in the template.
        String.format(mYutubeFrameInfo, ScreenMetrics.getScreenWidth(false), dpToPx(200))
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {

            mTvBtnStop = view(R.id.tv_btn_stop) as TextView
            mTvBtnStart = view(R.id.tv_btn_star) as TextView

            bindOnClickListener(mTvBtnStart, mTvBtnStop)


            val layoutFlItm = view(R.id.layout_fl_itm) as FrameLayout

            // The page's root view is added at index 0 of the container, so in the FrameLayout it
            // is drawn beneath any children the layout already declares.
            mWebviewDelegate = CommonWebViewPage.Helper.newInstance(
                context = mContext,
                container = layoutFlItm,
                url = ""
            ).also { layoutFlItm.addView(it.peekRootView(), 0) }.also {
                // Setting the listener is what makes the page call onWebPageLoadFinish and
                // onLoadingFinish on this object.
                it.mWebviewListener = this
            }

            mWebView = mWebviewDelegate?.mWebView

            // The bridge name must match window.jsbridge in the injected script. On API 17 and
            // above, only methods annotated with @JavascriptInterface can be reached from page
            // JavaScript.
            mWebView?.addJavascriptInterface(this, "jsbridge");

        }
    }

    /**
     * api 17 以上必须使用注解
     */
    @JavascriptInterface
    fun onVideoPlay() {
        e(msg = "--> onVideoPlay() ")

    }

    /**
     * api 17 以上必须使用注解
     */
    @JavascriptInterface
    fun onVideoPause() {
        e(msg = "--> onVideoPause() ")
    }

    /**
     * Target of the injected play and pause listeners; it only logs the message it receives.
     */
    @JavascriptInterface
    fun postMessage(msg: String?) {
        i(msg = "--> postMessage() msg = $msg")
    }

    private fun injectJavaScript(scriptInfo: String) {
        // A "javascript:" URL passed to loadUrl runs the script inside the current page instead of
        // navigating away from it.
        mWebView?.loadUrl(scriptInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_btn_star -> {
            }

            R.id.tv_btn_stop -> {

            }

            else -> {}
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // Called after super so the page delegate can release the web view once the host is
        // finishing.
        mWebviewDelegate?.onHostFinish()
    }

    override fun onWebPageLoadFinish(curUrl: String?): Boolean {
        // Plain string equality, so a URL with any extra path or query does not match and no
        // script is injected.
        if ("https://www.youtube.com/" == curUrl) {
            injectJavaScript(
                "javascript:" + "document.getElementsByTagName('video')[0].addEventListener('play', function() { " +
                        "window.jsbridge.postMessage('video_play', '*'); });" +
                        "document.getElementsByTagName('video')[0].addEventListener('pause', function() { " +
                        "window.jsbridge.postMessage('video_pause', '*'); });"
            )
        }

        return true
    }

    override fun onLoadingFinish() {

    }
}
