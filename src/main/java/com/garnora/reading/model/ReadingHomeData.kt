/*
 * Holds the home response: daily picks, the recent-reading block and the categories. doExtra
 * prepares each pick and the record block. It then points readingCategoryFront at the same
 * category list, so both names share one list until either is reassigned.
 */
package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ReadingHomeData: IApiRespDoExtra {

    @SerializedName("recommendationArticles")
    var dailyPicksBooks:List<ReadingBookData>? = null
    @SerializedName("recentInfo")
    var readingRecordData:ReadingBookRecordData? = null

    // all the datas ....
    @SerializedName("categoryInfos")
    var readingCategoryDatas:List<ReadingCategoryData>? = null
    var readingCategoryFront:List<ReadingCategoryData>? = null

    override fun doExtra() {

        dailyPicksBooks?.forEach {
            it.doExtra()
        }

        readingRecordData?.doExtra()

        readingCategoryFront = readingCategoryDatas
    }

}
