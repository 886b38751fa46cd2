/*
 * Describes a study video read from JSON, and doExtra post-processes it in place. Non-"http" video
 * and share URLs and the cover URL go through ViewUtils.completeUrl. Keyword entries are split
 * into a Chinese-name list and a translated-name list. Each caption's doExtra runs while its end
 * timestamp is collected. checkOutSubtitleIndex reads only those collected timestamps, so before
 * doExtra it returns -1 for every positive time. getSubtitleData picks between the captions and
 * zhCaptions lists by isUseZhSubtitleData.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.model.RespShareData
import unnamed.ViewUtils

/**
 * 视频学习信息
 */
class VideoStudyData: IApiRespDoExtra {
    override fun doExtra() {
        if (videoUrl != null) {
            // Only URLs not starting with "http" are completed; values that already start with it
            // are kept unchanged.
            if (!videoUrl!!.startsWith("http")) {
                videoUrl = ViewUtils.completeUrl(videoUrl)
            }
        }

        if (sharedVideoUrl != null) {
            if (!sharedVideoUrl!!.startsWith("http")) {
                sharedVideoUrl = ViewUtils.completeUrl(sharedVideoUrl)
            }
        }

        // Unlike the two URLs above, the cover URL is completed without a prefix check.
        coverUrl = ViewUtils.completeUrl(coverUrl)

        val allKeywordStr = arrayListOf<String>()
        // With null keywordsInfos, allKeywordStr becomes an empty list while
        // allTranslateKeywordStr stays null.
        allKeywordStr.addAll(keywordsInfos?.map { it.zhName } ?: arrayListOf())

        allTranslateKeywordStr = keywordsInfos?.map { it.translateName }
        this.allKeywordStr = allKeywordStr

        // Only the captions list is processed and timed here; zhSubtitleDatas get neither doExtra
        // nor end timestamps.
        endTsOfSubtitleList = subtitleDatas?.map {
            it.doExtra()
            return@map it.endTs
        }
    }


    var id: String = ""

    var videoUrl: String = ""

    @SerializedName("coverUrl")
    var coverUrl: String = ""

    // 是否收藏
    @SerializedName("starState")
    var isLiked: Boolean = false

    @SerializedName("keyWords")
    var keywordsInfos: List<SubtitleKeywordsInfo>? = null
    var allKeywordStr: List<String>? = null
    var allTranslateKeywordStr: List<String>? =null

    @SerializedName("captions")
    var subtitleDatas: List<SubtitleData>? = null
    @SerializedName("zhCaptions")
    var zhSubtitleDatas: List<SubtitleData>? = null

    private var endTsOfSubtitleList: List<Long>? = null
    @Deprecated("因为中文字幕")
    private var endTsOfZhSubtitleList: List<Long>? = null
    var isUseZhSubtitleData = false

    var shareData: RespShareData? = null

    var clickNum: Int = 0

    @SerializedName("shareSourceUrl")
    var sharedVideoUrl: String? = ""

    fun getSubtitleData(pos: Int): SubtitleData? {
        // get throws for a pos outside the chosen list; null comes back only when that list itself
        // is null.
        return if (!isUseZhSubtitleData) subtitleDatas?.get(pos)
        else zhSubtitleDatas?.get(pos)
    }

    fun getKeywordData(pos: Int): SubtitleKeywordsInfo? {
        return keywordsInfos?.get(pos)
    }

    /** 检查字幕序号，找不到时返回-1 */
    fun checkOutSubtitleIndex(curPlayingDuration: Long): Int {
        // A zero or negative time maps to index 0 even when there are no subtitles.
        if (curPlayingDuration <= 0) return 0

        var tmpPos = 0
        // Returns the first subtitle whose end is at or after the time. For example, with ends
        // [2000, 5000], 3000 gives 1, 2000 gives 0 and 6000 gives -1.
        endTsOfSubtitleList?.forEach {
            if (curPlayingDuration <= it) return tmpPos
            tmpPos++
        }

        return -1
    }

}
