/*
 * Keyword entry with an id, a Chinese name and a translated name. Its doExtra does nothing.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 字幕关键词信息
 */
class SubtitleKeywordsInfo: IApiRespDoExtra {
    override fun doExtra() {

    }

    var id: String = ""

    var zhName: String = ""

    var translateName: String = ""

}
