package com.garnora.chinesia.settings

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.utils.CommonCountryInfos
import com.quatelix.basiclib.utils.SupportCountriesData
import kotlinx.coroutines.CoroutineScope

/**
 * 请求支持的国家或地区数据
 */
class UserViewModelQueryCountriesDatasClosure(
    private val callback: (SupportCountriesData?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The response itself is not used; the callback receives the shared country infos
        scope.Post<BaseApiRespBean<SupportCountriesData?>?>("/api/study-user/v1/auth/listCountryArea").await()

        // Reached only after await returns, so a request that throws never invokes the callback.
        callback(CommonCountryInfos.Infos.getCountriesData())
    }
}
