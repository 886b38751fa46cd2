/*
 * Checks the delegate framework that the screens are built on. CommonViewDelegateActivity reads a
 * delegate class from its intent, creates it with the activity as context, and makes its root view
 * the content. The start helpers newIntent, startForResult, launch and CommonWebViewPage.open are
 * checked through the activities that the shadows record as started. TwoPartsPage joins a Part
 * delegate with synergicViewDelegate. The tests use it to see which host events (resume, activity
 * results, finish) reach a joined delegate, how view models are kept per delegate or per host, and
 * how permission answers come back as a map from name to granted. The last test drives
 * SuperEmptyLoadingView on its own.
 */
package com.quatelix.basiclib.mvx

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.CommonWebViewPage
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.maincourse.helperview.ShareSentenceReadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules every screen rests on: hosting a delegate class, starting pages, back, results, view models. */
@RunWith(RobolectricTestRunner::class)
class ViewDelegateFrameworkTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup runs create, start and resume, so every delegate is fully built before the assertions.
     */
    private fun host(intent: Intent) =
        Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup()

    @Test
    fun commonActivityHostsTheDelegateClassOfItsIntentWithItsLayout() {
        val intent = CommonViewDelegateActivity.newIntent(app, ShareSentenceReadingView::class.java)
        val activity = host(intent).get()

        val delegate = activity.mViewDelegate
        assertTrue(delegate is ShareSentenceReadingView)
        // The delegate's context is the hosting activity itself, not the application.
        assertSame(activity, delegate.mContext)
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The delegate's root view is the first child of the content frame, so its layout fills
        // the activity.
        assertSame(delegate.rootView, content.getChildAt(0))
    }

    @Test
    fun starterIntentStartsForResultFromAnActivityAndInANewTaskFromTheApp() {
        val opener = host(CommonViewDelegateActivity.newIntent(app, ShareSentenceReadingView::class.java)).get()

        CommonViewDelegateActivity.newIntent(opener, ShareSentenceReadingView::class.java)
            .putExtra("stateFlag", "1010101")
            .startForResult(opener, 999)
        // The start is read from the opener's shadow, which shows it went through that activity
        // with the given code and extras.
        val forResult = shadowOf(opener).nextStartedActivityForResult
        assertEquals(999, forResult.requestCode)
        assertEquals("1010101", forResult.intent.getStringExtra("stateFlag"))
        // The delegate class travels as its fully qualified name under EXTRA_DELEGATE_CLASS.
        assertEquals(ShareSentenceReadingView::class.java.name,
            forResult.intent.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))

        // The application context has no task of its own, so a launch from it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        CommonViewDelegateActivity.launch(app, ShareSentenceReadingView::class.java)
        val fromApp = shadowOf(app).nextStartedActivity
        assertEquals(CommonViewDelegateActivity::class.java.name, fromApp.component?.className)
        assertTrue(fromApp.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun webPageOpensItsUrlAndBackGoesBackInThePageBeforeClosingIt() {
        // open only starts an activity. The test then hosts the recorded intent itself, because
        // Robolectric does not create started activities.
        CommonWebViewPage.open(app, "http://127.0.0.1/h5/policy/index.html?lang=en", title = "Policy")
        val started = shadowOf(app).nextStartedActivity
        val controller = host(started)
        val page = controller.get().mViewDelegate as CommonWebViewPage
        val webView = page.mWebView!!
        assertEquals("http://127.0.0.1/h5/policy/index.html?lang=en", shadowOf(webView).lastLoadedUrl)
        // The title must be shown in a TextView that is a direct child of the page's root.
        assertTrue((page.rootView as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.any { it is TextView && it.text == "Policy" }
        })

        // While the web view can go back, Back goes back one page and the activity stays open.
        shadowOf(webView).setCanGoBack(true)
        controller.get().onBackPressed()
        assertFalse(controller.get().isFinishing)
        assertEquals(1, shadowOf(webView).goBackInvocations)

        // Once the web view has nothing to go back to, Back finishes the activity.
        shadowOf(webView).setCanGoBack(false)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    /**
     * Records onCleared, so a test can see the view model's store being cleared when the host is
     * destroyed.
     */
    class CountingViewModel : ViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    /** a page made of two delegates, the way HomeView joins HomeContentView */
    class TwoPartsPage(context: Context) : BaseViewDelegate(context) {
        /**
         * Created with the page, but its views are built and it is joined only in initViews, and
         * only when isInitState is true.
         */
        val part = Part(context)
        var permissionStates: Map<String, Boolean>? = null

        override fun provideVLayoutRes(): Int = 0

        override fun initViews(isInitState: Boolean) {
            if (isInitState) {
                // Builds the part's views with no inflater or parent before it is joined.
                part.onCreateView(null, null)
                synergicViewDelegate(part)
            }
        }

        /**
         * Calls super first so the base handling still runs, then keeps the map for the test.
         */
        override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
            super.onPermissionResult(reqCode, permissionStates)
            this.permissionStates = permissionStates
        }
    }

    class Part(context: Context) : BaseViewDelegate(context) {
        var resumed = 0
        var finished = false
        /**
         * Collects the request code of each activity result that reaches the part.
         */
        var results = mutableListOf<Int>()
        override fun provideVLayoutRes(): Int = 0
        override fun onResume() {
            super.onResume()
            resumed++
        }
        override fun onHostFinish() {
            super.onHostFinish()
            finished = true
        }
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results.add(requestCode)
        }
    }

    @Test
    fun joinedDelegatesFollowTheHostAndShareOnlyTheOwnersViewModels() {
        val controller = host(CommonViewDelegateActivity.newIntent(app, TwoPartsPage::class.java))
        val activity = controller.get()
        val page = activity.mViewDelegate as TwoPartsPage
        // The host's resume reached the joined part exactly once.
        assertEquals(1, page.part.resumed)

        // getViewModel returns the same instance on each call for one delegate, but a different
        // one for another delegate.
        val own = page.getViewModel(CountingViewModel::class.java)
        assertSame(own, page.getViewModel(CountingViewModel::class.java))
        assertNotSame(own, page.part.getViewModel(CountingViewModel::class.java))
        // getViewModelOfOwner returns one instance shared by the page and its part, separate from
        // the page's own.
        val shared = page.getViewModelOfOwner(CountingViewModel::class.java)
        assertSame(shared, page.part.getViewModelOfOwner(CountingViewModel::class.java))
        assertNotSame(own, shared)

        // Started from the activity, not from the page, yet the result still reaches the joined
        // part.
        activity.startActivityForResult(Intent(activity, Activity::class.java), 7)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(7), page.part.results)

        // A coroutine that waits a minute, so it is still running when the host is destroyed.
        val job = page.scopeLaunch { kotlinx.coroutines.delay(60_000L) }
        controller.pause().stop()
        // Stopping the host marks the page hidden, and restarting and resuming it clears the mark.
        assertTrue(page.mIsHostHidden)
        controller.restart().start().resume()
        assertFalse(page.mIsHostHidden)

        // Destroying the host finishes the part, clears the page's own view model and cancels its
        // coroutine.
        controller.pause().stop().destroy()
        assertTrue(page.part.finished)
        assertTrue(own.cleared)
        assertTrue(job.isCancelled)
    }

    @Test
    fun permissionAnswersComeBackToThePageByName() {
        val activity = host(CommonViewDelegateActivity.newIntent(app, TwoPartsPage::class.java)).get()
        val page = activity.mViewDelegate as TwoPartsPage
        // Robolectric starts with nothing granted.
        assertFalse(page.isHasPermission(Manifest.permission.RECORD_AUDIO))

        // Both permissions go into one system request with code 100.
        page.reqPermissions(100, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val req = shadowOf(activity).lastRequestedPermission
        assertEquals(100, req.requestCode)
        // Answers are given in the order the permissions were requested: the first granted, the
        // second denied.
        activity.onRequestPermissionsResult(100, req.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // Each answer reaches the page under its permission name.
        assertEquals(mapOf(Manifest.permission.RECORD_AUDIO to true, Manifest.permission.CAMERA to false), page.permissionStates)
    }

    @Test
    fun emptyLoadingViewRetriesOnlyFromEmptyOrErrorAndUncoversTheContent() {
        val view = SuperEmptyLoadingView(app)
        val calls = mutableListOf<SuperEmptyLoadingView.LayoutStatus?>()
        view.setEmptyLoadingCallback(object : SuperEmptyLoadingView.EmptyLoadingCallback {
            override fun optCallback(theEmptyLoadingView: SuperEmptyLoadingView?, curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?) {
                calls.add(curLayoutStatus)
            }
        })
        view.showLoading()
        // While loading, a click on the state layout calls nothing.
        view.getStateLayout().performClick()
        assertTrue(calls.isEmpty())

        view.showError()
        view.getStateLayout().performClick()
        view.showEmpty()
        view.getStateLayout().performClick()
        // From error and from empty, each click calls the callback once with the status shown at
        // that moment.
        assertEquals(listOf(SuperEmptyLoadingView.LayoutStatus.ERROR, SuperEmptyLoadingView.LayoutStatus.EMPTY), calls)

        view.showContent()
        // showContent hides the whole view, uncovering what lies beneath it.
        assertEquals(View.GONE, view.visibility)
    }
}
