/*
 * Parsed response of the supported-countries request. After parsing, doExtra runs each country's
 * own doExtra and publishes the current-area country. It then flattens the groups into one list in
 * the map's iteration order, records each key's start index in the map from groupStartPositions,
 * and publishes the list.
 */
package com.quatelix.basiclib.utils

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import java.util.ArrayList

class SupportCountriesData:IApiRespDoExtra {

    //当前所在地区对应的国家
    @SerializedName("currAreaInfo")
    var curCountryInfo:CommonCountryInfos? = null

    @SerializedName("areaInfos")
    var groupedCountries: Map<String,List<CommonCountryInfos>>? = null

    override fun doExtra() {
        // Local copy so the mutable property can be smart-cast and read once.
        val curCountryInfo = curCountryInfo
        curCountryInfo?.doExtra()
        CommonCountryInfos.Infos.updateCurCountry(curCountryInfo)
        //分组key对应在总列表中的起始位置
        val mn = CommonCountryInfos.Infos.groupStartPositions()

        val groupedCountries = groupedCountries
        // Stays null when there are no groups, so updateAllCountries receives null rather than an
        // empty list.
        var list:ArrayList<CommonCountryInfos>? = null
        if (groupedCountries != null) {
            var currentPos = 0
            for ((key, infos) in groupedCountries) {
                if (list == null) {
                    list = ArrayList<CommonCountryInfos>()
                }
                // Groups A with 3 entries then B with 2 give A→0, B→3 and a list of 5; an empty
                // group records the current index but adds nothing.
                mn[key] = currentPos
                val size = infos.size
                for (info in infos) {
                    info.doExtra()
                    list.add(info)
                }
                currentPos += size
            }
        }
        CommonCountryInfos.Infos.updateAllCountries(list)
    }
}
