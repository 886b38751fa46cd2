package unnamed

/** How a VIP purchase pop is shown: its second entry, auto-renewing or one-off purchase, cancelable, shadow. */
class VipPopConfig(val isShowExtraEntry: Boolean, val isAutoRenew: Boolean, val isCancelable: Boolean, val isShowShadow: Boolean) {

    /**
     * Every option defaults to true: a pop built with no calls shows the extra entry, auto-renews,
     * can be cancelled and has a shadow.
     */
    class Builder {
        private var mIsShowExtraEntry = true
        private var mIsAutoRenew = true
        private var mIsCancelable = true
        private var mIsShowShadow = true

        /** the "not now" entry under the purchase button */
        fun showExtraEntry(isShow: Boolean) = apply { mIsShowExtraEntry = isShow }

        /** a subscription (true) or a one-off purchase */
        fun setAutoRenewEnable(isEnable: Boolean) = apply { mIsAutoRenew = isEnable }

        /** whether a touch outside the pop, or the Back key, closes it */
        fun setCancelable(isCancelable: Boolean) = apply { mIsCancelable = isCancelable }

        fun setShowShadow(isShow: Boolean) = apply { mIsShowShadow = isShow }

        /**
         * build can be called more than once; each call gives a new config with the current
         * values.
         */
        fun build() = VipPopConfig(mIsShowExtraEntry, mIsAutoRenew, mIsCancelable, mIsShowShadow)
    }
}
