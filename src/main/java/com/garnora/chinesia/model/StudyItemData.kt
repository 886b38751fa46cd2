/*
 * A plain holder for one study item's type, name, name resource and count.
 */
package com.garnora.chinesia.model

class StudyItemData {
    var itemType: String = ""
    var itemNameTextRes: Int = 0
    var itemName: String = ""
    var dataCount: Int = 0
}
