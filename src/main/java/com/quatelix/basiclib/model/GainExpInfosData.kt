package com.quatelix.basiclib.model

/** What finishing a lesson or stage earned, with the lesson and part the user goes on to (0: none given). */
class GainExpInfosData {
    /**
     * Check against 0 before opening a next lesson.
     */
    var nextLessonId: Int = 0
    var nextPartType: Int = 0
}
