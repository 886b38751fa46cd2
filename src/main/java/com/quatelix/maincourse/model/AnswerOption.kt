/*
 * Holds one answer choice of a question, filled from JSON and then adjusted by doExtra. doExtra
 * turns pinyin and zhText into spellWordDatas, completes the audio and image addresses, and may
 * also pass the audio address through ResourceConfig.resolveUrl. checkOutLocalMedias later
 * rewrites whatever addresses the fields hold at that moment into local paths under a given
 * folder.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.LocalMediaUtils
import unnamed.ResourceConfig
import unnamed.SpellWordData
import unnamed.ViewUtils
import android.text.TextUtils.isEmpty

class AnswerOption : IApiRespDoExtra {

    @SerializedName("id")
    var optionId: String = ""

    var belongSubjectType: String = ""

    var isRightOption: Boolean = false

    var answerIndex: Int = 0

    // 待解析的分块拼音
    @SerializedName("pinyin")
    var pinyin: String = ""

    @SerializedName("zhName")
    var zhText: String = ""

    @SerializedName("tranName")
    var translateName: String = ""

    @SerializedName("audioUrl")
    var audioUrl: String = ""

    var spellWordDatas: List<SpellWordData>? = null

    var isEnable: Boolean = true

    @SerializedName("imgUrl")
    var imgUrl: String = ""

    var isInvisible: Boolean = false

    var isNeedFetchCacheMedia = true

    /**
     * Copies the question fields from other. isEnable, imgUrl and isNeedFetchCacheMedia keep their
     * current values, and spellWordDatas ends up referring to the same list object as other.
     */
    fun copyFrom(other: AnswerOption) {
        this.optionId = other.optionId
        this.belongSubjectType = other.belongSubjectType
        this.isRightOption = other.isRightOption
        this.answerIndex = other.answerIndex
        this.pinyin = other.pinyin
        this.zhText = other.zhText
        this.translateName = other.translateName
        this.audioUrl = other.audioUrl
        this.spellWordDatas = other.spellWordDatas
        this.isInvisible = other.isInvisible
    }

    override fun doExtra() {
        // Parsing needs both pinyin and zhText. With an empty pinyin, spellWordDatas keeps its
        // previous value, which is null by default.
        if (!isEmpty(pinyin)) {
            spellWordDatas = SpellWordData.parse(pinyin, zhText)
        }

        // The address is saved before completion so the check below tests what the server sent. An
        // empty audioUrl still goes through completeUrl but never through
        // ResourceConfig.resolveUrl.
        val rawAudioUrl = audioUrl
        audioUrl = ViewUtils.completeUrl(audioUrl)
        if (isNeedFetchCacheMedia && !isEmpty(rawAudioUrl)) {
            audioUrl = ResourceConfig.resolveUrl(audioUrl)
        }
        imgUrl = ViewUtils.completeUrl(imgUrl)
    }

    override fun toString(): String {
        return "(pinyin='$pinyin', zhText='$zhText', translate='$translateName')"
    }

    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        // An empty folder path leaves both addresses untouched. Otherwise only the non-empty
        // addresses are rewritten.
        if (isEmpty(theLocalAbsDirPath)) {
            return
        }

        var tempPath = audioUrl
        if (!isEmpty(tempPath)) {
            audioUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, tempPath, true)
        }

        tempPath = imgUrl
        if (!isEmpty(tempPath)) {
            imgUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, tempPath, true)
        }
    }

}
