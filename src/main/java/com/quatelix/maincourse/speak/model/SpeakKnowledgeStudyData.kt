/*
 * Holds the lesson part being studied and the card pages shown as questions. checkOutLocalMedias
 * passes the local directory to each page, which in turn passes it to its entries.
 */
package com.quatelix.maincourse.speak.model

class SpeakKnowledgeStudyData {
    //当前学习的部分数据
    var curStudyPartData: SpeakLessonPartData? = null

    //作为题目展示的知识卡片页面数据集合
    var pageAsSubjectDatas: List<SpeakKnowledgePageData>? = null

    //转换多媒体连接
    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        pageAsSubjectDatas?.forEach {
            it.checkOutLocalMedias(theLocalAbsDirPath)
        }
    }
}
