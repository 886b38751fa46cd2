package com.garnora.chinesia.model

import unnamed.MultiTypeItem

class GroupedCountryBean: MultiTypeItem {
    var index: Int = 0
    var dataType: Int = 20
    var countryName: String = ""
    var countryCode: String = ""
    var phoneCode: String = ""

    override val itemType: Int
        get() {
            return dataType
        }
}
