package com.garnora.chinesia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnora.chinesia.model.FireFlowerDetailsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The streak ("fire flower") page's data: the day is reported lit, then the week's states and the day count come from the backend. */
class FireFlowerViewModel : ViewModel() {

    /** loads the streak; [callback] gets it, or null and the failure's message */
    fun loadFireFlowerDetails(callback: (FireFlowerDetailsData?, String?) -> Unit) {
        viewModelScope.launch {
            try {
                // Both requests run on Dispatchers.IO. The callback then runs on viewModelScope's
                // main thread.
                val bean = withContext(Dispatchers.IO) {
                    // the day's study lights it, then the streak is asked for
                    FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendLambdaInlinedPostDefaultClosure1x1x1(PATH_REPORT, null) {
                        json("lightSparkMs" to null)
                    }.invoke(this)
                    FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendInlinedPostDefaultClosure1x1(PATH_DETAILS, null, null)
                        .invoke(this)
                }
                // Data counts only when the response reports success. Otherwise the data is null
                // and the response's msg is passed on.
                val data = bean?.data?.takeIf { bean.isSuccess }
                callback(data, if (data == null) bean?.msg else null)
            } catch (e: Exception) {
                callback(null, e.message)
            }
        }
    }

    companion object {
        const val PATH_DETAILS = "/api/study-user/v1/user/fireFlowerState"
        /** the report that lights the day (guess: the path of ReqRepoUpdateFireFlowerStateClosure) */
        const val PATH_REPORT = "/api/study-user/v1/user/lightSparkV2"
    }
}
