package com.quatelix.maincourse.ui

import android.view.View

import com.quatelix.basiclib.mvx.v.CommonWebViewPage

import unnamed.AppConfig
import unnamed.DataClickableSpan

class WebLinkSpan(link: String, private val page: NewVipPageView) : DataClickableSpan(link) {
    override fun onClick(widget: View) {
        super.onClick(widget)

        // Null data gives an empty path, so the URL is the base url alone.
        val endPart = getData() as String? ?: ""
        // the base url leads, the second argument fills a %s placeholder in the path part
        val theUrl = AppConfig.baseUrl + endPart.replaceFirst("%s", AppConfig.urlParam)
        // Opened with an empty title.
        CommonWebViewPage.open(page.mContext, theUrl, "")
    }
}
