package com.quatelix.maincourse.scenecourse.model

/** A Chinese text and its translation (scene AI challenges; the translate request's answer). */
class ZhAndTranslateData {
    /**
     * Both are empty strings until set, not null.
     */
    var zhText: String = ""
    var translateText: String = ""
}
