/*
 * Builds the membership page from its view binding, fills a fixed list of rights and shows the
 * user's member state. That state is shown again whenever the user data LiveData changes or
 * PurchaseManager reports a VIP change. Tapping Buy creates a GooglePayRequest for the membership
 * subscription and replaces any request still held; its listener hands each purchase Play returns
 * to PurchaseManager as a PurchaseRecord. The host must call initViews with isInitState true
 * before anything else, because mVB is bound there and every other method reads it. onHostFinish
 * releases the pay request and removes both observers that initDatasAndListeners added.
 */
package com.quatelix.maincourse.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.VipMemberRightShowData
import com.quatelix.maincourse.viewholder.VipMemberRightInfoViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.GooglePayRequest
import unnamed.NewVipPageViewBinding
import unnamed.PurchaseManager
import unnamed.PurchaseRecord
import unnamed.PurchaseResult
import androidx.lifecycle.Observer

/**
 * The membership page (the home's VIP tab): the user's member state, the rights of a membership and the
 * subscription bought through Google Play. A purchase Play reports goes to PurchaseManager, whose listener
 * (GooglePayHandler) has the server verify it; the user is VIP only when the server says so.
 */
class NewVipPageView(context: Context) : BaseViewDelegate(context) {

    companion object {
        /** the membership subscription (monthly, quarterly and yearly plans) that GooglePayHandler asks Play for */
        const val VIP_PRODUCT_ID = "chinesia_vip_new_20250627_m_q_y"
        /**
         * Play's product type for subscriptions, sent with VIP_PRODUCT_ID on each request buyVip
         * makes.
         */
        const val VIP_PRODUCT_TYPE = "subs"
        /** the membership agreement page, under the app's web base */
        const val AGREEMENT_LINK = "/h5/membershipAgreement?%s"
    }

    /**
     * Each right is bound through VipMemberRightInfoViewHolder; onCreateDefViewHolder makes every
     * holder that class, so the cast in convert holds.
     */
    class RightsAdapter : BaseQuickAdapter<VipMemberRightShowData, BaseViewHolder>(R.layout.vip_rights_banner_item_view) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = VipMemberRightInfoViewHolder(parent)

        override fun convert(holder: BaseViewHolder, item: VipMemberRightShowData) {
            (holder as VipMemberRightInfoViewHolder).onBindView(item)
        }
    }

    /**
     * Bound once in initViews when isInitState is true; reading it before then throws, as it is
     * lateinit.
     */
    private lateinit var mVB: NewVipPageViewBinding
    private val mAdapter by lazy { RightsAdapter() }
    /**
     * The request from the latest Buy tap, kept so that a new tap or onHostFinish can release it.
     */
    private var mPayRequest: GooglePayRequest? = null
    /**
     * Kept from initDatasAndListeners so that onHostFinish can pass the same observer to
     * unObserveLiveData.
     */
    private var mObserverOfUser: Observer<*>? = null
    /**
     * Running total of the rights list's vertical scroll, never below 0, kept by onScrollToTop.
     */
    private var mScrolledY = 0
    /**
     * A single lambda held in a field, so removeVipObserver gets the same object that
     * addVipObserver got; its String argument is ignored.
     */
    private val mVipObserver: (String) -> Unit = { showVipState() }

    override fun provideVLayoutRes(): Int = unnamed.R.layout.new_vip_page_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = NewVipPageViewBinding.bind(rootView)
            mVB.rvRights.adapter = mAdapter
            mVB.rvRights.addOnScrollListener(ScrollToTopListener(this))
            // The three rights come from fixed string resources, and each becomes a
            // VipMemberRightShowData that carries only its title.
            mAdapter.setList(listOf(string.vip_unlock_all_courses, string.vip_unlimited_conversations, string.vip_enjoy_no_limit_energy)
                .map { VipMemberRightShowData().apply { titleTextRes = it } })
            bindOnClickListener(mVB.btnBuy)
            val agreement = SpannableString(getString(string.membership_agreement))
            // The span covers the whole text, so a tap anywhere on it goes to WebLinkSpan with the
            // agreement path; LinkMovementMethod below is what lets the TextView deliver those
            // taps.
            agreement.setSpan(WebLinkSpan(AGREEMENT_LINK, this), 0, agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mVB.tvAgreement.text = agreement
            mVB.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        }
        // Runs on every initViews call, not only the first, so the button text and the member
        // state are set again each time the page is initialised.
        mVB.btnBuy.setText(string.get_vip)
        showVipState()
    }

    override fun initDatasAndListeners() {
        mObserverOfUser = observeLiveData(UserRepo.getInstance().userData()) { showVipState() }
        PurchaseManager.getInstance().addVipObserver(mVipObserver)
    }

    /** the rights list scrolled by [dy]: the page's title shows once the top is scrolled away */
    fun onScrollToTop(dy: Int) {
        // The sum is kept from going negative: from 10, a dy of -30 gives 0 and hides the title; a
        // later dy of 5 gives 5 and shows it.
        mScrolledY = (mScrolledY + dy).coerceAtLeast(0)
        view<TextView>(R.id.tvHeadCenterTitle).visibility = if (mScrolledY > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(v: View?) {
        if (v === mVB.btnBuy) buyVip()
    }

    private fun showVipState() {
        val user = UserRepo.getInstance().currentUser()
        mVB.tvVipState.text = if (user?.isVip == true) {
            // vipEndTime is read by Date as epoch milliseconds and printed with the fixed pattern
            // yyyy/MM/dd.
            val end = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(user.vipEndTime))
            "${getString(string.vip_member)} $end"
        } else {
            getString(string.unlock_membership_perks)
        }
        // Members get no Buy button; a null user counts as not VIP and sees the button.
        mVB.btnBuy.visibility = if (user?.isVip == true) View.GONE else View.VISIBLE
    }

    private fun buyVip() {
        // The pay request is built on an Activity; without one the tap does nothing.
        val activity = peekContextAsActivity() ?: return
        // The previous request is released before it is replaced, so this page holds at most one.
        mPayRequest?.release(true)
        mPayRequest = GooglePayRequest.create2(activity).setProductId(VIP_PRODUCT_ID).setProductType(VIP_PRODUCT_TYPE).also {
            it.setListener { state, result -> onPurchaseState(state, result) } // setListener starts the request
        }
    }

    private fun onPurchaseState(state: String, result: PurchaseResult?) {
        // A null result or null entries leave an empty list, which the check below treats as
        // failure.
        val purchases = result?.purchases.orEmpty().filterNotNull()
        // Success needs all three: the success state, a success response code and at least one
        // purchase; any other mix shows the cancel-or-fail hint.
        if (state == GooglePayRequest.stateSuccess && GooglePayRequest.isSuccess(result?.responseCode) && purchases.isNotEmpty()) {
            toastCenter(string.purchase_vip_hint)
            // Each purchase is handed to PurchaseManager as its own record.
            purchases.forEach { PurchaseManager.getInstance().onPurchased(PurchaseRecord.from(it)) }
        } else {
            toastCenter(string.hint_pay_cancel_or_fail)
        }
        // Runs on both branches, so the page shows the user state current after the attempt.
        showVipState()
    }

    /**
     * Releases the pay request and detaches both observers, so neither PurchaseManager nor the
     * user LiveData calls into this page after its host finishes.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        mPayRequest?.release(true)
        PurchaseManager.getInstance().removeVipObserver(mVipObserver)
        mObserverOfUser?.let { unObserveLiveData(UserRepo.getInstance().userData(), it) }
    }
}
