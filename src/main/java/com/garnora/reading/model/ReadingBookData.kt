/*
 * Models one reading article with its audio and subtitles, filled by Gson and finished by doExtra.
 * The listened duration is kept per id in the companion map sIdMapReadProgress, so readDuration
 * reads and writes that shared map, and every instance with the same id sees one value.
 * readProgress is a percentage that the setter never lowers; on read it is recomputed from
 * readDuration over audioDuration. calcuReadingProgressByPos turns a subtitle position into that
 * percentage and its duration. calcuReadingSubtitleData and checkOutSubtitle map a percentage or a
 * play time back to a subtitle.
 */
package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.languagelib.R.string
import com.garnora.reading.R
import com.garnora.reading.view.ReadingSubtitleData
import unnamed.CollectionUtils
import unnamed.ResourceConfig
import unnamed.StringUtils
import unnamed.TimeFormatUtils
import unnamed.ViewUtils

class ReadingBookData : IApiRespDoExtra {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("categoryId")
    var belongCategoryId: String = ""

    @SerializedName("tranCategoryName")
    var belongCategoryTitle: String = ""

    @SerializedName("zhName")
    var title: String = ""//ChinessName

    @SerializedName("tranName")
    var translateTitle: String = ""
    var isNeedShowLevelFlag = true

    @SerializedName("clickNum")
    var readCount = 0L

    /**
     * The value lives in the shared map keyed by id, and the field only mirrors it. A write is
     * dropped when the stored value already reaches audioDuration, so a finished item stays
     * finished. A write is also dropped when it equals the stored value.
     */
    var readDuration = 0L
        set(value) {
            val readProgressData = sIdMapReadProgress[id] ?: 0L

            if (audioDuration > 0 // 如果当前是看完了
                && readProgressData >= audioDuration
            ) {
                return
            }

            if (value == readProgressData) {
                return
            }

            sIdMapReadProgress[id] = value
            field = value
        }
        get() {
            // Reads come from the map, so an id with no entry reads as 0.
            val readProgressData = sIdMapReadProgress[id] ?: 0L
            field = readProgressData
            return field
        }

    @SerializedName("progress")
    var readProgress = 0

        set(value) {
            // Progress only rises. For example, after 40, a write of 30 is ignored.
            if (value <= field) {
                return
            }

            field = value
        }

        get() {
            // A stored 100 stays 100. Otherwise a percent is derived from readDuration; for
            // example, 45 of 180 gives 25. It is stored only when above 0, and the field is
            // written directly here, not through the setter.
            if (field >= 100) {
                return 100
            }

            var readProgressResult = 0

            readProgressResult = if (readDuration > 0) {
                if (audioDuration > 0) {
                    if (readDuration >= audioDuration) 100 else (readDuration * 100 / audioDuration).toInt()
                } else {
                    0
                }
            } else {
                0
            }

            if (readProgressResult > 0) {
                field = readProgressResult
            }

            return field
        }

    @SerializedName("coverUrl")
    var coverUrl: String = ""// picture

    var formatedTimeInfo: String = ""

    @SerializedName("duration")
    var audioDuration: Long = 0// duration..

    @SerializedName("starLevel")
    @Deprecated("不需要了...")
    var starLevel = 1

    @SerializedName("starState")
    @Deprecated("不需要了")
    var isFavored = false

    @SerializedName("diffLevel")
    var difficultyLevel = 1

    @SerializedName("audioUrl")
    var audioUrl = ""

    @SerializedName("captionId")
    var lastSubtitleId = ""

    var lastSubtitleIndex = -1 // 直接赋个默认值吧..

    /**
     * 计算当前这篇文章的学习的进度..
     */
    fun calcuReadingProgressByPos(theLastReadPos: Int): Int {
        if (theLastReadPos < 1) {
            return 0
        }

        val subtitleDatas = subtitles

        val subtitleDataSize = subtitleDatas?.size ?: 0
        if (subtitleDataSize < 1) {
            return 0
        }

        // Positions at or past the list size count as 100. For example, position 3 of 12 subtitles
        // gives 25.
        var readProgressT = if (theLastReadPos >= subtitleDataSize) 100 else theLastReadPos * 100 / subtitleDataSize

        if (readProgressT > 100) {
            readProgressT = 100
        }

        //这里更新一下看到了多少..或者完成了百分之多少
        readProgress = readProgressT

        // 如果有音频时长的则需要映射一下进度时长..
        if (audioDuration > 0) {
            // Maps the percent back to time, so 25 percent of 240 gives 60. The readDuration
            // setter may still refuse this value.
            readDuration = if (readProgressT != 100) {
                audioDuration * readProgressT / 100
            } else {
                audioDuration
            }
        }

        return readProgressT
    }


    /**
     * 计算出当前看到哪儿了
     * 例如最开始是0那么返回就是 null
     */
    fun calcuReadingSubtitleData(): ReadingSubtitleData? {
        val subtitleDatas = subtitles
        val subtitleDataSize = subtitleDatas?.size ?: 0

        if (subtitleDataSize < 1) {
            return null
        }

        readProgress.let { readProgressTemp ->
            if (readProgressTemp <= 0) {
                return null
            }

            if (readProgressTemp >= 100) {
                return null
            }

            // Percent back to an index. For example, 12 subtitles at 25 percent gives index 3.
            val tempPos = subtitleDataSize * readProgressTemp / 100

            return subtitles?.let { CollectionUtils.getOrNull(it, tempPos) }
        }
    }

    /**
     * 当前播放到哪个字幕了
     */
    fun checkOutSubtitle(curPlayDuration: Long): ReadingSubtitleData? {
        // Returns the first subtitle whose start is at or before the time and whose end is after
        // it, so the end is exclusive. It gives null for a negative time, a missing list, or a
        // time in a gap.
        if (curPlayDuration < 0) {
            return null
        }

        subtitles?.forEach {
            val startTs = it.startTs
            if (curPlayDuration < it.endTs && startTs <= curPlayDuration) {
                return@checkOutSubtitle it
            }
        } ?: return null

        return null
    }

    @Deprecated("不需要了")
    fun getDiffcultLevelFlagRes() = if (!isNeedShowLevelFlag) {
        0
    } else when (difficultyLevel) {
        1 -> R.mipmap.medal_1
        2 -> R.mipmap.medal_2
        else -> R.mipmap.medal_3
    }

    fun getDiffcultLevelTitleRes() =
        when (difficultyLevel) {
            1 -> string.beginner
            2 -> string.intermediate
            else -> string.advanced
        }

    @SerializedName("captions")
    var subtitles: MutableList<ReadingSubtitleData>? = null

    override fun doExtra() {
        coverUrl = ViewUtils.formatUrl(coverUrl, isNeedAddDomain = true)

        if (audioDuration > 0) {
            formatedTimeInfo = TimeFormatUtils.formatDuration(audioDuration)

            // A received progress of 100 fills the shared map with the full duration, so later
            // reads keep the item finished.
            if (readProgress >= 100) {
                readDuration = audioDuration
            }
        }

        if (!StringUtils.isBlank(audioUrl)) {
            audioUrl = ViewUtils.formatUrl(audioUrl, isNeedAddDomain = true)
            audioUrl = ResourceConfig.Companion.convertUrl(audioUrl)
        }

        // Numbers each subtitle with its list index and records the index of the one whose id
        // equals lastSubtitleId. The index stays -1 when none match, and the last match wins when
        // ids repeat.
        lastSubtitleId.let { lastSubtitleIdTemp ->
            subtitles?.withIndex()?.forEach {
                it.value.dataIndex = it.index

                if (it.value.id == lastSubtitleIdTemp) {
                    lastSubtitleIndex = it.index
                }

                it.value.doExtra()
            }
        }
    }

    fun isDetailsData() = subtitles?.isNotEmpty() ?: false

    override fun toString(): String {
        return "ReadingBookData(id='${id}', title='$title', readProgress=$readProgress, readDuration=$readDuration)"
    }

    companion object Infos {
        // 这里是音频的真实的进度,,
        @get:JvmName("lazyIdMapReadProgress")
        private val sIdMapReadProgress by lazy {
            mutableMapOf<String, Long>()
        }

        fun getSIdMapReadProgress() = sIdMapReadProgress
    }

}
