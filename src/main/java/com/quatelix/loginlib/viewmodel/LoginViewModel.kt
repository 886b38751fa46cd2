package com.quatelix.loginlib.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.CountryInfosData
import unnamed.BaseViewModel

/** Sign-in data: the countries (app languages) to choose from. */
class LoginViewModel : BaseViewModel() {
    private var mCountryList: List<CountryInfosData>? = null

    /** the list last loaded; null before a load or when it failed */
    fun getCountryList(): List<CountryInfosData>? = mCountryList

    /** loads the list from the backend, then calls [callback] (also on failure) */
    fun loadCountryList(callback: () -> Unit) {
        scopeNetLife {
            val bean = Post<BaseApiRespBean<List<CountryInfosData>?>>(PATH_COUNTRY_LIST).await()
            mCountryList = bean?.data
            callback()
        }.catch {
            mCountryList = null
            callback()
        }
    }

    companion object {
        const val PATH_COUNTRY_LIST = "/api/study-user/v1/auth/listLanguageCountry"
    }
}
