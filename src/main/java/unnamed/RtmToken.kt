package unnamed

/** Keeps the RTM (real-time messaging) token the scene AI configuration gave, for the AI dialogue's connection. */
fun String.saveRtmToken() {
    // Stored under "rtm_token"; readers must use this same key.
    KeyValueStorage.put("rtm_token", this)
}
