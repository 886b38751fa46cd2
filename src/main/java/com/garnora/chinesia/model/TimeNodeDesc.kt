/*
 * Maps a start-to-end hour range to a description string resource.
 */
package com.garnora.chinesia.model

class TimeNodeDesc {
    var nodeStartHour: Int = 0
    var nodeEndHour: Int = 0
    var descTextResId: Int = 0
}
