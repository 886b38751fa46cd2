package com.quatelix.basiclib.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatelix.basiclib.model.User

/** The signed-in user: read and saved locally through [userDao]; observers follow [userData]. */
class UserRepo private constructor() {
    private val liveUser = MutableLiveData<User?>()

    fun currentUser(): User? = userDao.query()

    fun saveUser(user: User) {
        userDao.deleteAll(null)
        userDao.insert(user, true)
        liveUser.postValue(user)
    }

    fun isLoggedIn() = !currentUser()?.token.isNullOrEmpty()

    fun isVip() = currentUser()?.isVip == true

    fun userData(): LiveData<User?> = liveUser

    companion object {
        private val repo by lazy { UserRepo() }

        @JvmStatic
        val userDao = UserDao()

        @JvmStatic
        fun getInstance(): UserRepo = repo
    }
}
