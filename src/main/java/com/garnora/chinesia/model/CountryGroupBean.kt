/*
 * Pairs a group name read from "key" with its countries read from "data".
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName

class CountryGroupBean {

    /**
     * key
     */
    @SerializedName("key")
    var groupName = ""

    @SerializedName("data")
    var countries: List<GroupedCountryBean>? = null
}
