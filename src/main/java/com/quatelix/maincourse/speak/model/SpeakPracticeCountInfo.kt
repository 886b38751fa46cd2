/*
 * Pairs an integer info type with display text. The text is a CharSequence, so it can carry styled
 * spans.
 */
package com.quatelix.maincourse.speak.model

class SpeakPracticeCountInfo {
    var infoType = 0

    var countInfo: CharSequence = ""
}
