/*
 * A graded reading unit from Gson; isUnlocked (JSON key unlocked) hides the lock icon in the unit
 * list.
 */
package com.quatelix.maincourse.levelreading.model

import com.google.gson.annotations.SerializedName

/**
 * 分级阅读的一个单元：序号、标题、是否已解锁。
 */
class LevelReadingUnitInfoData {

    var id: Int = 0

    /** 单元序号（从 1 起） */
    var unitIndex: Int = 0

    var title: String = ""

    @SerializedName(value = "unlocked")
    var isUnlocked: Boolean = false
}
