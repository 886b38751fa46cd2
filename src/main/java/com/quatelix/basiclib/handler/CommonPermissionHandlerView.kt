/*
 * Guides the user through a runtime permission request: a description popup (bottom or center
 * style) explains it, confirming asks the host Activity for the permissions, and the outcome
 * arrives in onPermissionResult. Granted entries are removed from mPermissions, so after a result
 * the list holds only what is still missing. If some remain and mIsNeedToSettingAtDenied is set, a
 * second popup offers to leave the app, and onResume re-checks on return. The paths that finish
 * the flow end in callbackResult. The with* setters configure state before startReqFlow, and
 * create attaches the view to an Activity's content.
 */
package com.quatelix.basiclib.handler

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.BottomCommonPermDescPop
import com.quatelix.basiclib.pop.CenterBtnInlineEnsureHintPop
import com.quatelix.basiclib.pop.CenterCommonPermDescPop
import com.quatelix.languagelib.R as LanguageR
import unnamed.NotificationSettingsNavigator
import unnamed.PermHandleCallback

/** 通用权限请求视图 */
class CommonPermissionHandlerView(context: Context) : BaseViewDelegate(context) {
    
    private var mIsHasNavigator = true
    /**
     * 0 keeps the popup's own title; the subtitle and both button texts follow the same rule.
     */
    private var mDescTitleRes = 0
    private var mDescSubtitleRes = 0
    /**
     * 0 hides the icon view; any other value is shown as the drawable.
     */
    private var mDescHintIcon = 0
    private var mPermissions: MutableList<String>? = null
    /**
     * Set when the user presses confirm on the denied prompt; onResume acts only while this is
     * true and that prompt is showing.
     */
    private var mIsNeedCareSystemBack: Boolean = false
    /**
     * true picks BottomCommonPermDescPop, false CenterCommonPermDescPop; read each time the
     * description popup is shown.
     */
    var mIsUseBottomStyle: Boolean = true
    /**
     * Popups are created once and reused by calling show on later flows.
     */
    private var mHintPop: BottomCommonPermDescPop? = null
    private var mCenterHintPop: CenterCommonPermDescPop? = null
    private var mForwardToSettingPop: CenterBtnInlineEnsureHintPop? = null
    /**
     * Must match the code received in onPermissionResult, otherwise the result is ignored;
     * defaults to 0.
     */
    private var theReqCode: Int = 0
    var mInCase: String = ""
    private var mConfirmActionTextRes: Int = LanguageR.string.ok
    /** 点击[Cancel]按钮的文字 */
    private var mCancelActionTextRes: Int = LanguageR.string.cancel
    /**
     * Q:权限实际被拒绝时，是否跳转到应用系统权限设置
     */
    private var mIsNeedToSettingAtDenied: Boolean = true
    /**
     * C:权限处理回调
     */
    var mPermHandleCallback: PermHandleCallback? = null
    
    override fun provideVLayoutRes(): Int = 0
    
    override fun initViews(isInitState: Boolean) {
        // The flow starts automatically only on the initial initViews call.
        if (isInitState) {
            startReqFlow()
        }
    }

    private fun callbackResult(isCancel: Boolean) {
        // A cancelled result passes null; otherwise it passes the current mPermissions, which
        // after a result holds only permissions not granted, or is empty or null.
        mPermHandleCallback?.onPermissonHandleResult(
            isCancel, mPermissions.takeIf { !isCancel }
        )
    }

    private fun checkAndToRequestPerm() {
        // With nothing to request, success is reported at once without touching the Activity.
        if (mPermissions.isNullOrEmpty()) {
            callbackResult(false)
            return
        }
        // If peekContextAsActivity returns null, no request is made and no callback follows.
        peekContextAsActivity()?.requestPermissions(mPermissions!!.toTypedArray(), theReqCode)
    }
    
    /**
     * Attached to the denied prompt's buttons when that prompt is created; the description popups
     * receive this view instead.
     */
    private val mClickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            when (it.id) {
                R.id.tvBtnCancel -> {
                    mForwardToSettingPop?.dismiss()
                    callbackResult(isCancel = true)
                }
                R.id.tvBtnConfirm -> {
                    // 前往系统设置，返回时在 onResume 中重新检查权限
                    mIsNeedCareSystemBack = true
                    NotificationSettingsNavigator.open(mContext)
                }
            }
        }
    }
    
    fun startReqFlow() {
        // Permissions and texts are applied here, so the with* setters must be called first.
        showPermissionDescPop()
    }

    /** 设置请求码 */
    fun withReqCode(reqCode: Int): CommonPermissionHandlerView {
        this.theReqCode = reqCode
        return this
    }
    
    fun withInCase(inCase: String): CommonPermissionHandlerView {
        this.mInCase = inCase
        return this
    }

    private fun removePerm(permission: String) {
        mPermissions?.remove(permission)
    }
    
    private fun showForwardToSettingPop() {
        // Cleared so onResume ignores returns until the user presses confirm again.
        mIsNeedCareSystemBack = false
        CenterBtnInlineEnsureHintPop.setNavBarColor(mNavigationBarColor)
        val pop = mForwardToSettingPop
        if (pop == null) {
            // The first call creates the popup and wires both of its buttons to mClickListener;
            // later calls reuse it via show.
            mForwardToSettingPop = CenterBtnInlineEnsureHintPop.create(
                context = mContext,
                titleRes = LanguageR.string.warm_prompt,
                contentRes = LanguageR.string.hint_no_permission,
                isTouchOutsideDismiss = false
            )?.apply {
                mVB.tvBtnCancel.setOnClickListener(mClickListener)
                mVB.tvBtnConfirm.setOnClickListener(mClickListener)
            }
            return
        }
        pop.show()
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // Dropped so no result reaches the callback after the host finishes.
        mPermHandleCallback = null
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            // Confirm closes whichever description popup style is open and then requests the
            // permissions.
            R.id.tvBtnConfirm -> {
                mHintPop?.dismiss()
                mCenterHintPop?.dismiss()
                checkAndToRequestPerm()
            }
            R.id.tvBtnCancel -> callbackResult(isCancel = true)
        }
    }
    
    private fun showPermissionDescPop() {
        if (mIsUseBottomStyle) {
            BottomCommonPermDescPop.apply {
                setNavBarColor(mNavigationBarColor)
                setHasNavigator(mIsHasNavigator)
                // 已经存在不重复添加
                if (mHintPop == null) {
                    mHintPop = create(mContext, 0, 0, 0, 0, 0, false, this@CommonPermissionHandlerView)
                } else {
                    mHintPop?.show()
                }
            }
            // Texts are reapplied on every showing, so changes made with the with* setters between
            // flows take effect on a reused popup.
            mHintPop?.mVB?.apply {
                ivHintIcon.visibility = if (mDescHintIcon != 0) View.VISIBLE else View.GONE
                if (mDescHintIcon != 0) ivHintIcon.setImageResource(mDescHintIcon)

                /**非默认的样式，改变默认的文字*/
                if (mDescTitleRes != 0) tvTitle.setText(mDescTitleRes)
                if (mDescSubtitleRes != 0) tvSubtitle.setText(mDescSubtitleRes)
                if (mConfirmActionTextRes != 0) tvBtnConfirm.setText(mConfirmActionTextRes)
                if (mCancelActionTextRes != 0) tvBtnCancel.setText(mCancelActionTextRes)
            }
            return
        }
        CenterCommonPermDescPop.apply {
            setNavBarColor(mNavigationBarColor)
            setHasNavigator(mIsHasNavigator)
            // 已经存在不重复添加
            if (mCenterHintPop == null) {
                mCenterHintPop = create(mContext, 0, 0, 0, 0, 0, false, this@CommonPermissionHandlerView)
            } else {
                mCenterHintPop?.show()
            }
        }
        mCenterHintPop?.mVB?.apply {
            ivHintIcon.visibility = if (mDescHintIcon != 0) View.VISIBLE else View.GONE
            if (mDescHintIcon != 0) ivHintIcon.setImageResource(mDescHintIcon)
            if (mDescTitleRes != 0) tvTitle.setText(mDescTitleRes)
            if (mDescSubtitleRes != 0) tvSubtitle.setText(mDescSubtitleRes)
            if (mConfirmActionTextRes != 0) tvBtnConfirm.setText(mConfirmActionTextRes)
            if (mCancelActionTextRes != 0) tvBtnCancel.setText(mCancelActionTextRes)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a return from settings while the denied prompt is still up: drops
        // permissions now granted and reports isCancel false with whatever is still missing.
        if (mIsNeedCareSystemBack && mForwardToSettingPop?.isShow() == true) {
            mPermissions?.removeIf { this.isHasPermission(it) }
            mForwardToSettingPop?.dismiss()
            callbackResult(isCancel = false)
        }
        i(msg = "--> onResume()")
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        // Results for other request codes are ignored.
        if (reqCode != theReqCode) return
        // Example: requesting CAMERA and RECORD_AUDIO with only CAMERA granted leaves
        // [RECORD_AUDIO].
        mPermissions?.removeIf { permissionStates[it] == true }
        if (mPermissions.isNullOrEmpty()) {
            callbackResult(isCancel = false)
            return
        }
        if (mIsNeedToSettingAtDenied) {
            showForwardToSettingPop()
            return
        }
        // Without the settings prompt, denial is still reported as isCancel false, with the denied
        // permissions in the list.
        callbackResult(isCancel = false)
    }
    
    /**
     * The delegate's own view is an empty FrameLayout; the visible UI lives in the popups.
     */
    override fun provideTheDelegateView(): View = FrameLayout(mContext)
    
    /**
     * 设置第1个标题(主标题)的文字
     * @param descTitleRes Int
     */
    fun withDescTitle(@StringRes descTitleRes: Int): CommonPermissionHandlerView {
        this.mDescTitleRes = descTitleRes
        return this
    }

    /**
     * 设置第2个标题(副标题、权限描述)的文字
     * @param descSubtitleRes Int
     */
    fun withDescSubtitle(@StringRes descSubtitleRes: Int): CommonPermissionHandlerView {
        this.mDescSubtitleRes = descSubtitleRes
        return this
    }
    
    /**
     * 设置描述的Icon (或者取消展示默认的Icon)
     * @param hintIconRes Int 0:不显示Icon
     */
    fun withDescHintIcon(@DrawableRes hintIconRes: Int): CommonPermissionHandlerView {
        this.mDescHintIcon = hintIconRes
        return this
    }
    
    /** 权限申请描述对话框点击确定按钮的文字内容 */
    fun withConfirmActionText(@StringRes confirmActionTextRes: Int): CommonPermissionHandlerView {
        this.mConfirmActionTextRes = confirmActionTextRes
        return this
    }

    /**
     * 权限申请描述对话框点击取消按钮的文字内容
     */
    fun withCancelActionText(@StringRes cancelActionTextRes: Int): CommonPermissionHandlerView {
        this.mCancelActionTextRes = cancelActionTextRes
        return this
    }

    /** 待请求的权限(单个) 默认调用=重置
     * @param permission String 权限名称，参考 [Manifest.permission]
     */
    fun withPermission(permission: String, isReset: Boolean = true): CommonPermissionHandlerView {
        // With isReset the list is cleared first, even when permission is blank, so a blank reset
        // leaves nothing to request and checkAndToRequestPerm reports success at once.
        if (isReset) mPermissions?.clear()
        if (!permission.isBlank()) {
            // The list is created lazily and duplicates are skipped, so chaining calls with
            // isReset false builds a list without repeats.
            if (mPermissions == null) mPermissions = ArrayList(2)
            if (mPermissions?.contains(permission) == true) return this
            mPermissions?.add(permission)
        }
        return this
    }
    
    /**
     * 权限实际被拒绝时，是否跳转到应用系统权限设置
     * @param isNeedToSettingAtDenied Boolean
     */
    fun withNeedToSettingAtDenied(isNeedToSettingAtDenied: Boolean): CommonPermissionHandlerView {
        this.mIsNeedToSettingAtDenied = isNeedToSettingAtDenied
        return this
    }
    
    companion object Helper {
        
        fun create(
            context: Context,
            navBarColor: Int = 0,
            isHasNavigator: Boolean = true,
        ): CommonPermissionHandlerView {
            return CommonPermissionHandlerView(context).apply {
                // navBarColor 0 keeps the delegate's default colour.
                if (navBarColor != 0) {
                    this.mNavigationBarColor = navBarColor
                }
                this.mIsHasNavigator = isHasNavigator
                onCreateView(null, null)

                // rootView is added to android.R.id.content only when context is an Activity;
                // otherwise the view stays detached.
                if (context is Activity) {
                    val content: View = context.findViewById(android.R.id.content)
                    (content as ViewGroup).addView(rootView)
                }
            }
        }
    }
}
