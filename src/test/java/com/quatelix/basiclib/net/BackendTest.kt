package com.quatelix.basiclib.net

import backend.BackendServer
import com.garnora.chinesia.AppInitializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfig

/** Points the app at the shared backend stand-in, as the start does, with a signed-in user. */
abstract class BackendTest {
    protected val server = BackendServer

    @Before
    fun startAgainstBackend() {
        server.reset()
        AppConfig.baseUrl = server.baseUrl
        AppInitializer().initialize(RuntimeEnvironment.getApplication())
        UserRepo.getInstance().saveUser(User().apply {
            userId = "u1"
            token = "tok-1"
            remindDaysFlag = "0000000"
        })
    }

    protected fun user(): User = UserRepo.getInstance().currentUser()!!

    /** The JSON body of the last request to [path]. */
    protected fun sent(path: String): JsonObject {
        val req = server.last(path)
        assertNotNull("nothing sent to $path", req)
        return JsonParser.parseString(req!!.body).asJsonObject
    }
}

/** Runs the main looper until [done] (requests go over loopback on other threads); fails after 5 s. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.onSpinWait()
    }
    assertTrue("timed out", done())
}
