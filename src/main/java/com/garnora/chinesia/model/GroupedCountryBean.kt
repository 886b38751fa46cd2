/*
 * A country-list row for a multi-type adapter: itemType returns dataType, so dataType picks the
 * row's view type.
 */
package com.garnora.chinesia.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class GroupedCountryBean: MultiItemEntity {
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
