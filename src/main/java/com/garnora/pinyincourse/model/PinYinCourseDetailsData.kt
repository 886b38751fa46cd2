/*
 * Holds a course's detail payload: raw sm and ym strings, exercise items and a description.
 * doExtra wraps each string in a PinyinStructData and runs that object's doExtra so its video URL
 * is filled in. The raw lists are kept alongside the derived ones.
 */
package com.garnora.pinyincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class PinYinCourseDetailsData : IApiRespDoExtra {

    @SerializedName("smList")
    var smList: List<String>? = null

    @SerializedName("ymList")
    var ymList: List<String>? = null

    @SerializedName("exerciseItems")
    var exerciseItems: List<PinYinCourseExerciseData>? = null

    @SerializedName("desc")
    var courseDesc = ""

    /**
     * 声母集合
     */
    var pinyinSmDatas: List<PinyinStructData>? = null

    /**
     * 韵母
     */
    var pinyinYmDatas: List<PinyinStructData>? = null

    override fun doExtra() {
        // A null source list leaves the derived list null, while an empty one gives an empty list.
        pinyinSmDatas = smList?.run { map {
            PinyinStructData().apply {
                pinyin = it
                doExtra()
            }
        } }
        pinyinYmDatas = ymList?.run { map {
            PinyinStructData().apply {
                pinyin = it
                doExtra()
            }
        } }
    }

}
