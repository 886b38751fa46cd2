package com.quatelix.maincourse.ui

import android.view.View

import com.quatelix.basiclib.mvx.v.CommonWebViewPage

import unnamed.AppConfig
import unnamed.DataClickableSpan

class WebLinkSpan(link: String, private val page: NewVipPageView) : DataClickableSpan(link) {
    override fun onClick(widget: View) {
        super.onClick(widget)

        val endPart = getData() as String? ?: ""
        // the base url fills the leading %s, the second argument fills a placeholder in the path part
        val theUrl = String.format("%s$endPart", AppConfig.baseUrl, AppConfig.urlParam)
        CommonWebViewPage.open(page.mContext, theUrl, "")
    }
}
