package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** The readings of a category, grouped by difficulty level (one group, one tab, per level: at most 3). */
class ReadingLevelGroupsData : IApiRespDoExtra {

    @SerializedName("list")
    var readingList: List<ReadingBookData>? = null

    var readingGroupList: List<ReadingGroupData>? = null

    override fun doExtra() {
        val books = readingList.orEmpty()
        books.forEach { it.doExtra() }
        // Levels below 1 fold into 1 and levels above 3 into 3. Groups come in ascending level
        // order, at most 3 of them, and none when there are no readings. Each group's title comes
        // from its first book.
        readingGroupList = books.groupBy { it.difficultyLevel.coerceIn(1, 3) }.toSortedMap().map { (_, levelBooks) ->
            ReadingGroupData().apply {
                readingDatas = levelBooks
                groupTitleRes = levelBooks.first().getDiffcultLevelTitleRes()
            }
        }
    }
}
