package com.quatelix.basiclib.utils

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** A country or area the app supports (phone sign-in, region); the list last loaded is kept in [Infos]. */
class CommonCountryInfos : IApiRespDoExtra {
    @SerializedName("countryName")
    var countryName: String = ""

    @SerializedName("countryCode")
    var countryCode: String = ""

    @SerializedName("phoneCode")
    var phoneCode: String = ""

    override fun doExtra() {
        // Values are normalised after parsing: the name is trimmed and the code uppercased, so
        // "cn" becomes "CN".
        countryName = countryName.trim()
        countryCode = countryCode.uppercase()
    }

    companion object Infos {
        private var curCountry: CommonCountryInfos? = null
        private var allCountries: List<CommonCountryInfos> = emptyList()
        /**
         * This is filled by callers through groupStartPositions. updateAllCountries leaves it
         * untouched, so it has to be kept matching the list.
         */
        private val groupStarts = LinkedHashMap<String, Int>()

        fun updateCurCountry(info: CommonCountryInfos?) {
            curCountry = info
        }

        /** Group key -> index of the group's first country in the whole list. */
        fun groupStartPositions(): MutableMap<String, Int> = groupStarts

        fun updateAllCountries(list: ArrayList<CommonCountryInfos>?) {
            allCountries = list ?: emptyList()
        }

        /** The last loaded countries, grouped again by their group keys; null before any load. */
        fun getCountriesData(): SupportCountriesData? {
            if (allCountries.isEmpty() && curCountry == null) return null
            val starts = groupStarts.entries.sortedBy { it.value }
            val groups = LinkedHashMap<String, List<CommonCountryInfos>>()
            // Each group runs from its start to the next group's start, and the last one to the
            // end. For example, with A→0 and B→3 in 5 countries, A gets 0..2 and B gets 3..4.
            starts.forEachIndexed { i, (key, start) ->
                val end = if (i + 1 < starts.size) starts[i + 1].value else allCountries.size
                // subList gives views of allCountries, not copies.
                groups[key] = allCountries.subList(start, end)
            }
            return SupportCountriesData().also {
                it.curCountryInfo = curCountry
                it.groupedCountries = groups
            }
        }
    }
}
