package com.quatelix.maincourse.hsk3.data

/** One syllable's mouth-shape video of a correction: the syllable (pinyin) and the video's address. */
class PronVideoItem(private val syllableInfo: String? = null, private val videoUrl: String? = null) {
    /**
     * Null fields are returned as empty strings.
     */
    fun getSyllableInfo(): String = syllableInfo.orEmpty()

    fun getVideoUrl(): String = videoUrl.orEmpty()
}
