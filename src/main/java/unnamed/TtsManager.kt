package unnamed

/** The app's speech synthesis (over AudioSynthesizer): the voice the reading pages use, and its release. */
class TtsManager private constructor() {
    private var mIsConfigured = false

    /** sets the voice ([locale], an Azure voice name); [appVM]: kept for the whole app (the one instance) */
    fun configure(appVM: Boolean, locale: String) {
        // locale is passed on as voiceName, so it must be a voice name, not a language tag.
        AudioSynthesizer.getInstance().init(voiceName = locale)
        mIsConfigured = true
    }

    /** stops what is being spoken; [isStop]: and the voice must be configured again before the next use */
    fun release(isStop: Boolean) {
        AudioSynthesizer.getInstance().stop()
        if (isStop) mIsConfigured = false
    }

    companion object {
        /**
         * lazy gives one thread-safe instance, made on the first getInstance.
         */
        private val sInstance by lazy { TtsManager() }

        fun getInstance(): TtsManager = sInstance
    }
}
