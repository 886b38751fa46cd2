/*
 * Checks the permission flow of CommonPermissionHandlerView, driven by a page delegate hosted in
 * CommonViewDelegateActivity. MicPageView creates the handler, joins it to itself, makes itself
 * the callback and starts a record-audio request with code 200. The tests click the confirm and
 * cancel buttons and answer the system request by calling onRequestPermissionsResult on the
 * activity. They then compare what the callback recorded. A grant reports not canceled with
 * nothing left. A refusal reports nothing until the settings screen was opened and the activity
 * resumes, and then reports the missing permission. A cancel at the explanation reports true with
 * null.
 */
package com.quatelix.basiclib.handler

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PermHandleCallback

/** A page that asks for the microphone the way the course pages do. */
class MicPageView(context: Context) : BaseViewDelegate(context), PermHandleCallback {
    /**
     * Each callback adds one pair of the cancel flag and the left permissions, so a test can check
     * both the count and the order of reports.
     */
    val results = mutableListOf<Pair<Boolean, List<String>?>>()
    /**
     * Set only in askForMic, so reading it before that call throws, as lateinit does.
     */
    lateinit var handler: CommonPermissionHandlerView

    override fun provideVLayoutRes(): Int = 0

    fun askForMic() {
        // The handler is joined to this page before the request starts. The tests then reach it
        // only through the host activity's permission results, its resume and clicks on buttons in
        // its window.
        handler = CommonPermissionHandlerView.create(mContext, 0, false).also {
            synergicViewDelegate(it)
            it.mPermHandleCallback = this
        }
        // The tests expect code 200 in the recorded system request and pass it back in
        // onRequestPermissionsResult.
        handler.withReqCode(200).withPermission(Manifest.permission.RECORD_AUDIO)
            .withDescTitle(LanguageR.string.warm_prompt)
            .withDescSubtitle(LanguageR.string.hint_no_permission)
            .startReqFlow()
    }

    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        // toList stores a copy, so a recorded entry keeps the value it had when reported even if
        // the passed list changes later.
        results.add(isCanceled to leftPermissions?.toList())
    }
}

/** The permission flow: explain, ask the system, and on refusal offer the settings. */
@RunWith(RobolectricTestRunner::class)
class CommonPermissionHandlerViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mic = Manifest.permission.RECORD_AUDIO

    /**
     * setup runs create, start and resume before askForMic is called, so the flow starts on a
     * live, resumed activity.
     */
    private fun openAndAsk() = Robolectric.buildActivity(
        CommonViewDelegateActivity::class.java,
        CommonViewDelegateActivity.newIntent(app, MicPageView::class.java)
    ).setup().also { (it.get().mViewDelegate as MicPageView).askForMic() }

    /**
     * Searches the whole window from its decor view, so the dialog's buttons are found as well as
     * the page's own.
     */
    private fun CommonViewDelegateActivity.click(id: Int) {
        window.decorView.findViewById<View>(id).performClick()
    }

    @Test
    fun grantedPermissionEndsTheFlowWithNothingLeft() {
        val controller = openAndAsk()
        val activity = controller.get()
        val page = activity.mViewDelegate as MicPageView

        // The first confirm is on the explanation. Only after it does the shadow record a system
        // request.
        activity.click(R.id.tvBtnConfirm)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(200, asked.requestCode)
        assertEquals(listOf(mic), asked.requestedPermissions.toList())

        shadowOf(app).grantPermissions(mic)
        // Robolectric does not answer the request by itself. The test grants the permission in the
        // shadow application and then hands the result to the activity, using the same code 200.
        activity.onRequestPermissionsResult(200, arrayOf(mic), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A grant gives exactly one report: not canceled, with an empty list of left permissions.
        assertEquals(listOf(false to emptyList<String>()), page.results)
    }

    @Test
    fun refusedPermissionLeadsToTheSettingsAndReportsWhatIsStillMissing() {
        val controller = openAndAsk()
        val activity = controller.get()
        val page = activity.mViewDelegate as MicPageView

        activity.click(R.id.tvBtnConfirm)
        activity.onRequestPermissionsResult(200, arrayOf(mic), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial alone reports nothing, because the flow moves on to the settings prompt
        // instead.
        assertEquals(emptyList<Any>(), page.results)

        // the settings prompt: "go to settings" opens the system settings of the app
        activity.click(R.id.tvBtnConfirm)
        assertNotNull(shadowOf(activity).nextStartedActivity)

        // back from the settings, still without the microphone
        controller.pause().resume()
        // Exactly one report follows the resume. It is not marked canceled and names the
        // permission that is still missing.
        assertEquals(listOf(false to listOf(mic)), page.results)

        // turned down at the explanation: canceled, nothing reported as left
        page.results.clear()
        // Starts the same handler again, reusing the code and permission it was given before.
        page.handler.startReqFlow()
        activity.click(R.id.tvBtnCancel)
        // single() also fails unless exactly one report was made.
        assertEquals(true, page.results.single().first)
        assertNull(page.results.single().second)
    }
}
