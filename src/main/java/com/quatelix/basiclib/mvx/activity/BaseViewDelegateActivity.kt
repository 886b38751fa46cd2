/*
 * Forwards each Activity callback, after super, to the one view delegate that createViewDelegate
 * makes in onCreate. onCreate sets things up in order: it creates the delegate, makes the
 * delegate's view the content, applies the delegate's navigation bar colour, then calls
 * initViews(true, intent, savedInstanceState). Every later callback reads the lateinit
 * mViewDelegate, so it relies on onCreate having finished.
 */
package com.quatelix.basiclib.mvx.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/**
 * An Activity that shows one view delegate and drives it through the Activity's lifecycle.
 */
abstract class BaseViewDelegateActivity<T : BaseViewDelegate> : AppCompatActivity() {

    lateinit var mViewDelegate: T
        private set

    abstract fun createViewDelegate(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If createViewDelegate throws, mViewDelegate stays unset, and any later callback fails
        // with UninitializedPropertyAccessException.
        mViewDelegate = createViewDelegate()
        setContentView(mViewDelegate.onCreateView(null, savedInstanceState))
        if (mViewDelegate.isPageHasNavigationBar()) {
            window.navigationBarColor = mViewDelegate.mNavigationBarColor
        }
        mViewDelegate.initViews(true, intent, savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Later getIntent calls return the new intent. initViews(false, ...) takes its extras as
        // the data but skips initDatasAndListeners.
        setIntent(intent)
        mViewDelegate.initViews(false, intent, null)
    }

    override fun onStart() {
        super.onStart()
        // onStop marks the host hidden, so only a start that follows a stop reports the page shown
        // again. The first onStart sends nothing.
        if (mViewDelegate.mIsHostHidden) {
            mViewDelegate.onHostHiddenChanged(false)
        }
    }

    override fun onResume() {
        super.onResume()
        mViewDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        mViewDelegate.onPause()
    }

    override fun onStop() {
        super.onStop()
        mViewDelegate.onStop()
        mViewDelegate.onHostHiddenChanged(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onHostFinish runs first, so it records the jobs running before the page's own finish
        // work. Release then cancels those jobs and waits for requests that finish work started.
        mViewDelegate.onHostFinish()
        mViewDelegate.releaseAfterHostFinish()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        mViewDelegate.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mViewDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mViewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The map keeps the request order, and a missing grant result counts as denied. For
        // example, [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] gives {CAMERA=true,
        // RECORD_AUDIO=false}.
        val states = LinkedHashMap<String, Boolean>()
        permissions.forEachIndexed { index, permission ->
            states[permission] = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
        }
        mViewDelegate.onPermissionResult(requestCode, states)
    }

    override fun onBackPressed() {
        // The delegate and its synergic delegates are asked first; the default back handling runs
        // only if none consumed the press.
        if (!mViewDelegate.onConsumeBackPressed()) {
            super.onBackPressed()
        }
    }
}
