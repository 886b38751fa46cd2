package com.quatelix.maincourse.hsk3.data

import com.quatelix.maincourse.hsk.model.HskSubjectItem

/**
 * HSK3 / 口语练习的题目数据。
 */
open class Hsk3SubjectItemData : HskSubjectItem()
