package com.quatelix.login

/** A platform sign-in that failed; errCode -100: the platform's app is not installed. */
class LoginException(val errCode: Int, message: String? = null) : Exception(message)
