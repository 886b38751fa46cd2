/*
 * Attaches a knowledge card page to an HskSubjectItem, so the page can go wherever that subject
 * type is used.
 */
package com.quatelix.maincourse.speak.model

import com.quatelix.maincourse.hsk.model.HskSubjectItem

class SpeakKnowledgeSubjectItem : HskSubjectItem() {
    var pageData: SpeakKnowledgePageData? = null
}
