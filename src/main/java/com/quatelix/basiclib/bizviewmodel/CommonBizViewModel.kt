package com.quatelix.basiclib.bizviewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import unnamed.GooglePayRequest

/**
 * The page's shared business requests; here the VIP purchase that the purchase pops start, through Google Play
 * ([GooglePayRequest]).
 */
class CommonBizViewModel : ViewModel() {

    private var mPayRequest: GooglePayRequest? = null

    /** buys [productId] ("subs" or "inapp"); [onResult] is told true once Play reports it paid */
    fun purchaseVip(activity: Activity, productId: String, productType: String, onResult: (Boolean) -> Unit) {
        // One Play request is made per view model and reused by later purchases; autoConsume is
        // set before its first use.
        val request = mPayRequest ?: GooglePayRequest.create2(activity).also {
            it.autoConsume = true
            mPayRequest = it
        }
        request.setProductId(productId).setProductType(productType)
        // Only the success state, response code 0 and a purchase in the result together give true;
        // anything else reports false.
        request.setListener { state, result ->
            onResult(state == GooglePayRequest.stateSuccess && result?.responseCode == 0 && result.firstPurchase() != null)
        }
    }

    override fun onCleared() {
        // The request lives as long as the view model and is released with it.
        mPayRequest?.release(true)
    }
}
