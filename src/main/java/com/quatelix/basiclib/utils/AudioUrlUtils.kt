package com.quatelix.basiclib.utils

import android.net.Uri
import unnamed.ResourceConfig

object AudioUrlUtils {
    /**
     * The address of [text]'s spoken audio: a file named by the text under the app's resource host, completed as
     * the other course audio addresses are; "" for a blank text.
     */
    @JvmStatic
    fun buildTextAudioUrl(text: String?): String =
        if (text.isNullOrBlank()) "" else ResourceConfig.getFullUrl("/Chinesia/tts/${Uri.encode(text.trim())}.mp3")
}
