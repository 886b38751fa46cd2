package com.quatelix.basiclib.guideModule.model

import unnamed.OnLayoutInflatedListener

/** One page of a newbie guide: its layout, the colour behind it, and who is told once it is inflated. */
class GuidePage private constructor() {

    /**
     * 0 means no layout: the page shows only its colour.
     */
    var mLayoutRes = 0
        private set

    /**
     * The default 0 is a fully transparent colour.
     */
    var mBackgroundColor = 0
        private set

    var mOnLayoutInflatedListener: OnLayoutInflatedListener? = null
        private set

    /**
     * Each setter returns this page so the calls chain.
     */
    fun setLayoutRes(layoutRes: Int) = apply { mLayoutRes = layoutRes }

    fun setBackgroundColor(color: Int) = apply { mBackgroundColor = color }

    fun setOnLayoutInflatedListener(listener: OnLayoutInflatedListener?) = apply { mOnLayoutInflatedListener = listener }

    companion object {
        @JvmStatic
        fun newInstance(): GuidePage = GuidePage()
    }
}
