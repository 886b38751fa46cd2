package com.garnora.reading.view

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

/** Hosts the read/play page (ReadingPlayView); the extra "playMode" opens it in audio mode. */
class ReadingDetailsAndPlayActivity : BaseViewDelegateActivity<ReadingPlayView>() {
    /**
     * Each activity instance gets its own ReadingPlayView, built on this activity.
     */
    override fun createViewDelegate(): ReadingPlayView = ReadingPlayView(this)
}
