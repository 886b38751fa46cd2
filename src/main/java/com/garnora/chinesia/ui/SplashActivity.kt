package com.garnora.chinesia.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.languagelib.LanguageManager
import unnamed.ActivityMarker
import unnamed.KeyValueStorage
import unnamed.NotificationSettingsNavigator

/**
 * The launcher: applies the saved language; the first launch (nobody signed in, the guide never shown) shows
 * the app guide, whose Done routes on; later launches go where the navigator routes (home, or sign-in).
 */
class SplashActivity : AppCompatActivity(), ActivityMarker {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied first so that the pages opened next use the saved language.
        LanguageManager.Configs.applyLanguage(this)
        if (!KeyValueStorage.getBoolean(KEY_GUIDE_SHOWN, false) && !UserRepo.getInstance().isLoggedIn()) {
            // Marked as shown before launching, so the guide appears once even if it is left
            // before Done.
            KeyValueStorage.putBoolean(KEY_GUIDE_SHOWN, true)
            CommonViewDelegateActivity.launch(this, AppGuideView::class.java)
        } else {
            NotificationSettingsNavigator.navigate(finishAll = true)
        }
        // The splash always closes, and the page it opened takes its place.
        finish()
    }

    companion object {
        const val KEY_GUIDE_SHOWN = "isAppGuideShown"
    }
}
