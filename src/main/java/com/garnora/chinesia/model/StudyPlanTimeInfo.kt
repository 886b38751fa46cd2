/*
 * A plain pair of a time count and a description string resource.
 */
package com.garnora.chinesia.model

class StudyPlanTimeInfo {
    var timeCount: Int = 0
    var descTextResId: Int = 0
}
