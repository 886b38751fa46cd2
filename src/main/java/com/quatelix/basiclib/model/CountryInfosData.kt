package com.quatelix.basiclib.model

/** A selectable country / app language. */
class CountryInfosData {
    /**
     * Listed unless the server sets it false.
     */
    var isVisible: Boolean = true
    var language: String? = null
    var countryBriefCode: String? = null
}
