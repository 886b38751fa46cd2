package com.garnora.chinesia.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatelix.languagelib.LanguageManager
import unnamed.ActivityMarker
import unnamed.NotificationSettingsNavigator

/** The launcher: applies the saved language and goes where the navigator routes (home, or sign-in). */
class SplashActivity : AppCompatActivity(), ActivityMarker {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageManager.Configs.applyLanguage(this)
        NotificationSettingsNavigator.navigate(finishAll = true)
        finish()
    }
}
