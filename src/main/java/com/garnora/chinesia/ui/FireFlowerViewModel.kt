package com.garnora.chinesia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnora.chinesia.model.FireFlowerDetailsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The streak ("fire flower") page's data: the week's states and the day count, from the backend. */
class FireFlowerViewModel : ViewModel() {

    /** loads the streak; [callback] gets it, or null and the failure's message */
    fun loadFireFlowerDetails(callback: (FireFlowerDetailsData?, String?) -> Unit) {
        viewModelScope.launch {
            try {
                val bean = withContext(Dispatchers.IO) {
                    FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendInlinedPostDefaultClosure1x1(PATH_DETAILS, null, null)
                        .invoke(this)
                }
                val data = bean?.data?.takeIf { bean.isSuccess }
                callback(data, if (data == null) bean?.msg else null)
            } catch (e: Exception) {
                callback(null, e.message)
            }
        }
    }

    companion object {
        const val PATH_DETAILS = "/api/study-user/v1/user/fireFlowerState"
    }
}
