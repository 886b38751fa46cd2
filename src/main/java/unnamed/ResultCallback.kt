package unnamed

/** A request's answer: the caller's [requestCode], the [data] got (null on failure) and the error message. */
fun interface ResultCallback {
    /**
     * operator invoke lets Kotlin call it as callback(code, data, msg).
     */
    operator fun invoke(requestCode: Int, data: Any?, msg: String?)
}
