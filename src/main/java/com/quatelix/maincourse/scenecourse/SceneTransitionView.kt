/*
 * Shows a scene's transition page for a set time, then replaces it with the next page. Starter
 * puts the scene id, the duration in tenths of a second and the next page's intent into the
 * extras. initViews shows the scene id as the title and turns tenths into milliseconds.
 * showTransition posts a main-thread task that starts the stored intent, if there is one, and
 * finishes this page.
 */
package com.quatelix.maincourse.scenecourse

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.R
import unnamed.TransitionShower

/** The scene's transition page: shows the scene a moment (the given tenths of a second), then opens the next page. */
class SceneTransitionView(context: Context) : BaseViewDelegate(context), TransitionShower {

    object Starter {
        /**
         * next is stored as a parcelled Intent extra, which showTransition reads back as the page
         * to open.
         */
        fun start(context: Context, sceneId: String, next: StarterIntent, durationTenths: Int) {
            CommonViewDelegateActivity.newIntent(context, SceneTransitionView::class.java)
                .putExtra("sceneId", sceneId).putExtra("durationTenths", durationTenths)
                .also { it.putExtra("next", next as Intent) }.start(context)
        }
    }

    override fun provideVLayoutRes(): Int = R.layout.scene_transition_view

    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        view<TextView>(R.id.tvTitle).text = mDataIntent?.getStringExtra("sceneId") ?: ""
        // A missing duration defaults to 10 tenths, so 10 × 100 = 1000 ms; 25 gives 2500 ms.
        showTransition((mDataIntent?.getIntExtra("durationTenths", 10) ?: 10) * 100L)
    }

    override fun showTransition(durationMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            val next = mDataIntent?.getParcelableExtra<Intent>("next")
            if (next != null) mContext.startActivity(next)
            // The page finishes even when no next intent was stored.
            finish()
        }, durationMs)
    }
}
