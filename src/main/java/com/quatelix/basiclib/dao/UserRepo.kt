package com.quatelix.basiclib.dao

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.utils.TrialInfoUtils
import com.quatelix.basiclib.model.User
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.utils.ReqRepoQueryUserDetailsClosure
import com.drake.net.exception.NetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The signed-in user: read and saved locally through [userDao]; observers follow [userData]. */
class UserRepo private constructor() {
    /**
     * Holds the latest user for observers; empty until a save or refresh sets it.
     */
    private val liveUser = MutableLiveData<User?>()

    /**
     * Reads the store on every call, so it reflects a save at once.
     */
    fun currentUser(): User? = userDao.query()

    fun saveUser(user: User) {
        // Deleting first and then inserting with replace leaves exactly one stored user.
        userDao.deleteAll(null)
        userDao.insert(user, true)
        // postValue lets saveUser run on any thread; observers get the user later on the main
        // thread.
        liveUser.postValue(user)
    }

    /**
     * A user with a null or empty token counts as logged out.
     */
    fun isLoggedIn() = !currentUser()?.token.isNullOrEmpty()

    fun isVip() = currentUser()?.isVip == true

    /** a user who is no member yet and still has free-trial time of the courses left */
    fun isInMemberShipTrialDays() = !isVip() && TrialInfoUtils.trialTime() > 0

    fun userData(): LiveData<User?> = liveUser

    /** Reloads the user's details from the server into the local store; observers then get the new user. */
    fun refreshUserInfo() {
        // The repo's own scope, not the caller's, so the request keeps running after the calling
        // page closes.
        scope.launch {
            try {
                ReqRepoQueryUserDetailsClosure().invoke(this)
                // The scope runs on the main dispatcher, so value can be set directly; observers
                // get whatever the store holds now.
                liveUser.value = currentUser()
            } catch (e: NetException) {
                // Only NetException is caught; observers then keep the old user.
                LogUtils.w("UserRepo", "--> refreshUserInfo() occur: $e")
            }
        }
    }

    /** Asks the server to switch the course version; [callback] gets the server's message (blank = done). */
    fun updateCourseVersion(version: Int, callback: ((String?) -> Unit)?) {
        // Also runs in the repo's scope, so it outlives the page that asked.
        scope.launch(block = UserRepoSwitchCourseVerClosure(callback, version))
    }

    /** The accounts that signed in on this device (login history), one per user. */
    fun getLoginHistory(): MutableList<UserInitData>? =
        history.getString(KEY_HISTORY, null)?.let { gson.fromJson<MutableList<UserInitData>>(it, historyType) }

    /** Records a sign-in in the login history (replacing the user's earlier one). */
    fun saveUserInitData(data: UserInitData) {
        val list = getLoginHistory() ?: ArrayList()
        // One entry per userId: a user who signs in again moves to the end. Example: ids [a, b]
        // plus a give [b, a].
        list.removeAll { it.userId == data.userId }
        list.add(data)
        saveHistory(list)
    }

    fun removeLoginHistory(account: String?) {
        // A null account also drops entries whose account is null; with no history an empty list
        // is saved.
        saveHistory(getLoginHistory()?.filterNot { it.account == account }.orEmpty())
    }

    fun deleteLoginHistory(userId: String?) {
        saveHistory(getLoginHistory()?.filterNot { it.userId == userId }.orEmpty())
    }

    /** Makes [user] the signed-in user once subscribed: saved, observers told, picked in the login history. */
    fun setCurrentUser(user: User): Pending = Pending {
        // Nothing runs until subscribe(); the user is saved before becoming the picked one.
        saveUser(user)
        setCurrentUserId(user.userId)
    }

    /**
     * Defers the action until subscribe; each subscribe runs it again.
     */
    class Pending(private val action: () -> Unit) {
        fun subscribe() = action()
    }

    /** The user picked in the login history. */
    fun getCurrentUserId(): String? = history.getString(KEY_CURRENT_ID, null)

    fun setCurrentUserId(userId: String?) {
        // apply writes in the background; reads in this process see the value at once.
        history.edit().putString(KEY_CURRENT_ID, userId).apply()
    }

    private fun saveHistory(list: List<UserInitData>) {
        history.edit().putString(KEY_HISTORY, gson.toJson(list)).apply()
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; Main lets LiveData.value
     * be set directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val gson = Gson()
    /**
     * The TypeToken keeps the element type, so Gson builds UserInitData items rather than maps.
     */
    private val historyType = object : TypeToken<MutableList<UserInitData>>() {}.type
    private val history by lazy {
        LingoPopApplication.instance.getSharedPreferences("login_history", Context.MODE_PRIVATE)
    }

    companion object {
        /**
         * Lazy, and so made once even when first asked from two threads.
         */
        private val repo by lazy { UserRepo() }

        @JvmStatic
        val userDao = UserDao()

        private const val KEY_HISTORY = "history"
        private const val KEY_CURRENT_ID = "current_user_id"

        @JvmStatic
        fun getInstance(): UserRepo = repo

        /** Pronunciation corrections a user may use (the course details report it) and those still left. */
        private var totalCorrectCount = 0
        /**
         * Both counters live in memory only and start at 0 in a new process.
         */
        private var remainCorrectCount = 0

        @JvmStatic
        fun getCorrectLimit(): Int = totalCorrectCount

        @JvmStatic
        fun getRemainCorrectCount(): Int = remainCorrectCount

        @JvmStatic
        fun setTotalCorrectCount(count: Int) {
            totalCorrectCount = count
        }

        @JvmStatic
        fun setRemainCorrectCount(count: Int) {
            remainCorrectCount = count
        }
    }
}
