/*
 * Turns a table payload into three display groups. Gson fills the nested sm and ym string tables
 * and a tone list. doExtra flattens each string table into PinyinStructData objects carrying video
 * URLs, takes the tone objects as they are, and stores the three groups in pinyinTableGroupsList.
 * The source lists are cleared afterwards, so doExtra must run only once: a second call would
 * rebuild every group with an empty list.
 */
package com.garnora.pinyincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.CollectionUtils

class PinyinTableInfosData  : IApiRespDoExtra {

    /**
     * 声母集合
     */
    @SerializedName("smTable")
    var smGroupList: List<List<String>>? = null

    /**
     * 韵母
     */
    @SerializedName("ymTable")
    var ymGroupList: List<List<String>>? = null


    /**
     * 声调
     */
    @SerializedName("tones")
    var toneTable: List<PinyinStructData>? = null


    var pinyinTableGroupsList: List<PinYinTableGroupData>? = null

    @SerializedName("videoDir")
    var videoDir = ""
    @SerializedName("audioDir")
    var audioDir = ""


    override fun doExtra() {
        var data0 = PinYinTableGroupData()
        data0.tableType = 1
        val data0PinyinList = ArrayList<PinyinStructData>()
        data0.pinyinList = data0PinyinList
        // Rows are flattened in order and row boundaries are lost; for example, rows ["b","p"] and
        // ["m"] give the single list b, p, m.
        smGroupList?.forEach { pinyinList ->
            pinyinList.forEach {
                val pinyinStructData = PinyinStructData()
                pinyinStructData.pinyin = it
                pinyinStructData.doExtra()
                data0PinyinList.add(pinyinStructData)
            }
        }

        val data1 = PinYinTableGroupData()
        val data1PinyinList = ArrayList<PinyinStructData>()
        data1.pinyinList = data1PinyinList
        data1.tableType = 2
        ymGroupList?.forEach { pinyinList ->
            pinyinList.forEach {
                val pinyinStructData = PinyinStructData()
                pinyinStructData.pinyin = it
                pinyinStructData.doExtra()
                data1PinyinList.add(pinyinStructData)
            }
        }

        val data2 = PinYinTableGroupData()
        data2.tableType = 3
        val data2PinyinList = ArrayList<PinyinStructData>()
        data2.pinyinList = data2PinyinList
        // The parsed tone objects are added as the same instances, not copies, and they get their
        // video URLs here.
        toneTable?.forEach {
            data2PinyinList.add(it)
            it.doExtra()
        }

        // Group order is fixed: the sm group (type 1), then the ym group (type 2), then the tones
        // (type 3).
        pinyinTableGroupsList = CollectionUtils.asList(arrayOf(data0, data1, data2))

        // Dropping the sources leaves pinyinTableGroupsList as the only holder of this data.
        smGroupList = null
        ymGroupList = null
        toneTable = null
    }

}
