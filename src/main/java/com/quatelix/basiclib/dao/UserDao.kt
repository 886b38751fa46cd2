package com.quatelix.basiclib.dao

import android.content.Context
import com.google.gson.Gson
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.model.User

/** The local user table: the one signed-in user, kept as JSON in SharedPreferences. */
class UserDao {
    private val prefs by lazy {
        LingoPopApplication.instance.getSharedPreferences("user_db", Context.MODE_PRIVATE)
    }
    private val gson = Gson()

    /**
     * Null when no user was stored yet.
     */
    fun query(): User? = prefs.getString(KEY, null)?.let { gson.fromJson(it, User::class.java) }

    /** Deletes the rows matching [where]; null deletes all. */
    fun deleteAll(where: String?) {
        // There is a single entry, so any call removes the stored user.
        prefs.edit().remove(KEY).commit()
    }

    fun insert(user: User, replace: Boolean) {
        // Without replace, an existing user is kept and the call does nothing.
        if (!replace && prefs.contains(KEY)) return
        // commit writes synchronously, so a query right after sees the new user.
        prefs.edit().putString(KEY, gson.toJson(user)).commit()
    }

    private companion object {
        const val KEY = "current_user"
    }
}
