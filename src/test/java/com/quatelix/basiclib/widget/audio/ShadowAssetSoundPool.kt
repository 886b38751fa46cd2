package com.quatelix.basiclib.widget.audio

import android.content.res.AssetFileDescriptor
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSoundPool

/**
 * The host's SoundPool as a device's for the app's asset sounds (SoundPoolAssetPlayer): a sound loaded from an asset's
 * file descriptor is reported loaded, as the device reports it once decoded. Robolectric's own knows paths and
 * resources only, so an asset effect never played. Registered for every test in robolectric.properties.
 */
@Implements(SoundPool::class)
class ShadowAssetSoundPool : ShadowSoundPool() {
    @RealObject
    private lateinit var pool: SoundPool
    private var loadListener: SoundPool.OnLoadCompleteListener? = null
    /**
     * Counts asset loads so each one gets its own id.
     */
    private var loadedCount = 0

    @Implementation
    override fun setOnLoadCompleteListener(listener: SoundPool.OnLoadCompleteListener?) {
        // Kept here too, because the asset load below calls the listener itself.
        loadListener = listener
        super.setOnLoadCompleteListener(listener)
    }

    @Implementation
    fun load(afd: AssetFileDescriptor, priority: Int): Int {
        // The first asset load gets 10 001, the next 10 002.
        val soundId = ASSET_SOUND_IDS + ++loadedCount
        // Posted to the main looper, so load returns the id before the callback names it. Status 0
        // means success.
        Handler(Looper.getMainLooper()).post { loadListener?.onLoadComplete(pool, soundId, 0) }
        return soundId
    }

    private companion object {
        /** past the ids Robolectric gives sounds loaded from paths and resources */
        const val ASSET_SOUND_IDS = 10_000
    }
}
