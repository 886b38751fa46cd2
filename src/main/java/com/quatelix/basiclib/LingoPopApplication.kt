package com.quatelix.basiclib

import android.app.Application
import com.garnora.chinesia.AppInitializer

/** The app's Application: start-up work runs in AppInitializer. */
open class LingoPopApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializer().initialize(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: LingoPopApplication
            private set
    }
}
