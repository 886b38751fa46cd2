/*
 * Generic list response that adds a trial duration and a trial lesson id to BaseApiListRespBean.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

open class WithTrialInfoListData<D: IApiRespDoExtra>: BaseApiListRespBean<D>() {

    var trialTime: Long = 0

    var trialLessonId: String? = ""

}
