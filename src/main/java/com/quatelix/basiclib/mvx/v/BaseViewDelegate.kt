package com.quatelix.basiclib.mvx.v

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.quatelix.basiclib.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.net.URL

/**
 * A screen's (or a part of a screen's) view and logic, hosted by an Activity
 * (BaseViewDelegateActivity / CommonViewDelegateActivity) or by another delegate (synergicViewDelegate).
 * The host drives it: onCreateView -> initViews(true, intent, bundle) -> onResume/onPause/onStop ... -> onHostFinish.
 */
abstract class BaseViewDelegate(val mContext: Context) : View.OnClickListener {

    companion object Infos {
        /** the status bar's height in px (0 when the system gives none) */
        fun statusBarHeight(): Int {
            val res = Resources.getSystem()
            // Looked up by name in the system package; an id of 0 means no such dimen.
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }

    /**
     * Set in onCreateView; reading it before throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    /** true while this delegate is hidden (onHiddenChanged) */
    var mIsHidden: Boolean = false

    /** the intent this delegate was started with (initViews) */
    var mDataIntent: Intent? = null

    /** the data this delegate was given (initViews' extraData, else its intent's extras) */
    var mDataBundle: Bundle? = null

    /** true while the host (its Activity) is not shown */
    var mIsHostHidden: Boolean = false

    /** the color of the host's navigation bar while this page is shown */
    var mNavigationBarColor: Int = Color.WHITE

    /**
     * Delegates added by synergicViewDelegate; each gets the host callbacks in the order added.
     */
    private val mSynergicDelegates = mutableListOf<BaseViewDelegate>()
    /**
     * View models from getViewModel live in this store, not the activity's; it is cleared in
     * releaseAfterHostFinish.
     */
    private val mViewModelStore = ViewModelStore()
    /**
     * Kept so their scopes' jobs can be found when the host finishes.
     */
    private val mViewModels = LinkedHashSet<ViewModel>()
    /** what was running when the host finished (null until then) */
    private var mRunningAtFinish: Set<Job>? = null
    private var mLoadingDialog: Dialog? = null
    private val mTag: String = javaClass.simpleName
    /**
     * Made on first use; SupervisorJob keeps one failed launch from cancelling the rest.
     */
    private val mScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /** the layout of this delegate's view; 0 to give the view through provideTheDelegateView() */
    abstract fun provideVLayoutRes(): Int

    open fun provideTheDelegateView(): View = FrameLayout(mContext)

    open fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutRes = provideVLayoutRes()
        // Layout 0 falls back to provideTheDelegateView, an empty FrameLayout unless overridden.
        rootView = if (layoutRes != 0) {
            // attachToRoot false: the container only supplies layout params, and the caller adds
            // the view.
            LayoutInflater.from(mContext).inflate(layoutRes, container, false)
        } else {
            provideTheDelegateView()
        }
        return rootView
    }

    open fun initViews(isInitState: Boolean, dataIntent: Intent?, extraData: Bundle?) {
        if (dataIntent != null) {
            // A null intent keeps the earlier one.
            mDataIntent = dataIntent
        }
        // extraData first, then the intent's extras, then the old bundle. Example: onNewIntent
        // passes null extraData, so the new intent's extras win.
        mDataBundle = extraData ?: dataIntent?.extras ?: mDataBundle
        initViews(isInitState)
        if (isInitState) {
            // Only the first init sets up data and listeners; a repeated initViews(false) does
            // not.
            initDatasAndListeners()
        }
    }

    open fun initViews(isInitState: Boolean) {}

    open fun initDatasAndListeners() {}

    override fun onClick(v: View?) {}

    open fun getResource(): Resources = mContext.resources

    fun getString(resId: Int): String = getResource().getString(resId)

    open fun isPageHasNavigationBar(): Boolean = true

    /** true when this page consumed the back press */
    open fun onConsumeBackPressed(): Boolean {
        // The first delegate that consumes the press ends the loop.
        for (delegate in mSynergicDelegates) {
            if (delegate.onConsumeBackPressed()) {
                return true
            }
        }
        return false
    }

    open fun onResume() {
        mSynergicDelegates.forEach { it.onResume() }
    }

    open fun onPause() {
        mSynergicDelegates.forEach { it.onPause() }
    }

    open fun onStop() {
        mSynergicDelegates.forEach { it.onStop() }
    }

    open fun onHiddenChanged(isHidden: Boolean) {
        mIsHidden = isHidden
        mSynergicDelegates.forEach { it.onHiddenChanged(isHidden) }
    }

    open fun onHostHiddenChanged(isHidden: Boolean) {
        mIsHostHidden = isHidden
        mSynergicDelegates.forEach { it.onHostHiddenChanged(isHidden) }
    }

    open fun onDetach() {}

    /** the host's configuration changed (orientation, locale) */
    open fun onConfigurationChanged(newConfig: android.content.res.Configuration?) {}

    open fun onHostFinish() {
        mSynergicDelegates.forEach { it.onHostFinish() }
        dismissLoading()
        // A subclass that calls super first and then starts a leaving report keeps that request
        // out of this set, so releaseAfterHostFinish lets it finish.
        mRunningAtFinish = scopeJobs().flatMap { it.children.toList() }.toSet()
    }

    /**
     * mScope is made with a SupervisorJob, so its Job is always there; reading it here creates
     * mScope if nothing launched yet.
     */
    private fun scopeJobs(): List<Job> = mViewModels.mapNotNull { it.viewModelScope.coroutineContext[Job] } + mScope.coroutineContext[Job]!!

    /**
     * The host calls this after [onHostFinish], so a page's own finish work (after super.onHostFinish()) has run:
     * what the page and its view models had running before is cancelled and the view models cleared, at once or,
     * when that finish work started requests (a leaving report), once they have ended (at most 10 s).
     */
    fun releaseAfterHostFinish() {
        // Joined delegates are released first and then dropped, so no later callback reaches them.
        mSynergicDelegates.forEach { it.releaseAfterHostFinish() }
        mSynergicDelegates.clear()
        val before = mRunningAtFinish
        val scopeJobs = scopeJobs()
        // With no snapshot (onHostFinish never ran) every child is cancelled; otherwise only those
        // in the snapshot are, and newer ones run on.
        scopeJobs.flatMap { it.children.toList() }.filter { before == null || it in before }.forEach { it.cancel() }
        // Nothing left running: clear and cancel at once.
        if (scopeJobs.all { job -> job.children.none { it.isActive } }) {
            mViewModelStore.clear()
            mScope.cancel()
            return
        }
        // A separate scope, because mScope is one of the jobs waited on and is cancelled after the
        // wait.
        CoroutineScope(Dispatchers.Main).launch {
            // At most 10 s; whatever still runs then is cancelled by the clear and the cancel
            // below.
            withTimeoutOrNull(10_000) { scopeJobs.forEach { it.awaitWork() } }
            mViewModelStore.clear()
            mScope.cancel()
        }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mSynergicDelegates.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /** the host's permission answer as Android gives it; true when the page handled it */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean = false

    open fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        mSynergicDelegates.forEach { it.onPermissionResult(reqCode, permissionStates) }
    }

    /** the given delegate follows this one's host lifecycle (resume, pause, results, finish ...) */
    fun synergicViewDelegate(delegate: BaseViewDelegate?) {
        // Null, this delegate itself (which would recurse without end) and duplicates are ignored.
        if (delegate != null && delegate !== this && !mSynergicDelegates.contains(delegate)) {
            mSynergicDelegates.add(delegate)
        }
    }

    fun peekRootView(): View = rootView

    fun fetchLayoutInflater(): LayoutInflater = LayoutInflater.from(mContext)

    /** runs the block on the main thread; it is cancelled when the host finishes */
    fun scopeLaunch(block: suspend CoroutineScope.() -> Unit): Job = mScope.launch(block = block)

    fun <T : View> view(id: Int): T = rootView.findViewById(id)

    /** a view of the host's window (outside this delegate's views) */
    fun <T : View> viewOfHost(id: Int): T = peekContextAsActivity()!!.findViewById(id)

    fun bindViewOnClickListener(id: Int): View = view<View>(id).also { it.setOnClickListener(this) }

    fun bindOnClickListener(vararg views: View?) {
        views.forEach { it?.setOnClickListener(this) }
    }

    @JvmName("bindOnClickListenerOfArray")
    fun bindOnClickListener(views: Array<out View?>) {
        views.forEach { it?.setOnClickListener(this) }
    }

    fun peekContextAsActivity(): Activity? {
        var ctx: Context? = mContext
        // Unwraps ContextWrappers until the first Activity; null when there is none.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    fun peekContextAsAppCompatActivity(): AppCompatActivity? = peekContextAsActivity() as? AppCompatActivity

    fun finish() {
        peekContextAsActivity()?.finish()
    }

    /** asks the host to close this page */
    fun reqHostFinish() {
        finish()
    }

    fun activityResult(resultCode: Int, data: Intent? = null) {
        peekContextAsActivity()?.setResult(resultCode, data)
    }

    fun jumpToActivity(activityClass: Class<out Activity>) {
        val intent = Intent(mContext, activityClass)
        // Starting from a non-Activity context needs NEW_TASK.
        if (peekContextAsActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        mContext.startActivity(intent)
    }

    fun toastCenter(resId: Int) {
        toastCenter(getString(resId))
    }

    fun toastCenter(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun showLoading() {
        val activity = peekContextAsActivity() ?: return
        // No dialog is shown over a finishing activity.
        if (activity.isFinishing) {
            return
        }
        // One dialog per delegate, reused; it cannot be cancelled, so back does not hide it.
        val dialog = mLoadingDialog ?: Dialog(activity).also {
            it.setContentView(ProgressBar(activity))
            it.setCancelable(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mLoadingDialog = it
        }
        // Repeated calls do not stack dialogs.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissLoading() {
        mLoadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun isHasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED

    /** the answer comes to onPermissionResult(reqCode, states) through the host */
    fun reqPermissions(reqCode: Int, vararg permissions: String) {
        val activity = peekContextAsActivity()
        if (activity == null) {
            // Without an Activity nothing can be asked, so the current grant states are reported
            // at once, before this returns.
            onPermissionResult(reqCode, permissions.associateWith { isHasPermission(it) })
            return
        }
        ActivityCompat.requestPermissions(activity, permissions, reqCode)
    }

    /** a view model of this delegate (or of the given owner) */
    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>, owner: ViewModelStoreOwner? = null): VM {
        if (owner != null) {
            // A model from another owner is shared with that owner and not tracked here, so this
            // delegate never clears it.
            return ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(modelClass)
        }
        // NewInstanceFactory needs a public no-argument constructor.
        return ViewModelProvider(mViewModelStore, ViewModelProvider.NewInstanceFactory()).get(modelClass).also { mViewModels.add(it) }
    }

    /** a view model shared by every delegate of the host activity */
    fun <VM : ViewModel> getViewModelOfOwner(modelClass: Class<VM>): VM {
        // With no Activity, or one that is no ViewModelStoreOwner, this delegate's own store is
        // used.
        val owner = peekContextAsActivity() as? ViewModelStoreOwner
        return getViewModel(modelClass, owner)
    }

    /** observes while the host lives (for ever when there is no host); the observer is returned for removal */
    fun <T> observeLiveData(liveData: LiveData<T>, block: (T) -> Unit): Observer<T> {
        val observer = Observer<T> { block(it) }
        val owner = peekContextAsActivity() as? LifecycleOwner
        if (owner != null) {
            liveData.observe(owner, observer)
        } else {
            // An observer added forever stays until unObserveLiveData removes it.
            liveData.observeForever(observer)
        }
        return observer
    }

    /** stops an observer that observeLiveData handed back */
    @Suppress("UNCHECKED_CAST")
    fun <T> unObserveLiveData(liveData: LiveData<T>, observer: Observer<*>) {
        liveData.removeObserver(observer as Observer<in T>)
    }

    /** the host's lifecycle (null when the host is none) */
    val mLifecycleOwner: LifecycleOwner?
        get() = peekContextAsActivity() as? LifecycleOwner

    /** shows placeholderRes, then the image at url once it is loaded */
    fun commonLoadImgData(imageView: ImageView, url: String?, placeholderRes: Int = 0) {
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes)
        }
        if (url.isNullOrBlank()) {
            return
        }
        // The tag marks the latest url, so an older load that ends later is not shown.
        imageView.tag = url
        // The download runs on its own thread, off the main thread.
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (ex: Exception) {
                e(msg = "--> commonLoadImgData() $url: $ex")
                null
            }
            if (bitmap != null) {
                // The bitmap is set on the main thread, where views may be touched.
                Handler(Looper.getMainLooper()).post {
                    if (imageView.tag == url) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
        }.start()
    }

    /** whether the page is drawn edge to edge (Android 15 and later) and so pads its content itself */
    fun adaptContentViewAt35(): Boolean = android.os.Build.VERSION.SDK_INT >= 35

    /** keeps the view's content below the status bar */
    fun paddingStatusBarHeight(theView: View? = rootView) {
        theView ?: return
        // Adds to the current padding, so a second call adds the height again.
        theView.setPadding(theView.paddingLeft, theView.paddingTop + statusBarHeight(), theView.paddingRight, theView.paddingBottom)
    }

    /** keeps the view's content above the navigation bar */
    fun paddingNavigateBarHeight(theView: View? = rootView) {
        theView ?: return
        val res = Resources.getSystem()
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // 0 when the system has no such dimen.
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        theView.setPadding(theView.paddingLeft, theView.paddingTop, theView.paddingRight, theView.paddingBottom + height)
    }

    fun i(msg: String) = LogUtils.info(mTag, msg)

    fun d(msg: String) = LogUtils.d(mTag, msg)

    fun w(msg: String) = LogUtils.w(mTag, msg)

    fun e(msg: String) = LogUtils.e(mTag, msg)
}

/** waits for the coroutines under this job (a request scope's own job never completes by itself) */
private suspend fun Job.awaitWork() {
    // A job that is itself a scope (a request) is joined; any other, such as a SupervisorJob,
    // never completes by itself, so its children are awaited instead.
    if (this is CoroutineScope) join() else children.toList().forEach { it.awaitWork() }
}
