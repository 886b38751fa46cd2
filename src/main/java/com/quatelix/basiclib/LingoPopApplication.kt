package com.quatelix.basiclib

import android.app.Application
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.garnora.chinesia.AppInitializer
import com.garnora.chinesia.ui.SelecteLanguageActivity
import unnamed.MineProfilesActivity

/** The app's Application: start-up work runs in AppInitializer. */
open class LingoPopApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializer().initialize(this)
        initRoutes()
    }

    /**
     * ARouter, with the app's routes registered by hand: its Gradle plugin and annotation processor (which would
     * generate them) are not part of this build.
     */
    private fun initRoutes() {
        ARouter.init(this)
        ROUTES.forEach { (path, activity) ->
            ARouter.getInstance().addRouteGroup { routes ->
                routes[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
            }
        }
    }

    companion object {
        /** the routes the app navigates to through ARouter, each with the Activity it opens */
        private val ROUTES = mapOf(
            "/main/SelecteLanguageActivity" to SelecteLanguageActivity::class.java,
            "/user/my_profile" to MineProfilesActivity::class.java,
        )

        @JvmStatic
        lateinit var instance: LingoPopApplication
            private set
    }
}
