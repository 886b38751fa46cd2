package unnamed

import androidx.lifecycle.ViewModel

/** An intro page's (Hsk3InitChineseIntroView) view of its room: whether the room's audio switch is on. */
class InitChineseIntroViewModel : ViewModel() {
    /**
     * Reads the static switch, so every page sees the room's current choice without holding the
     * room's view model.
     */
    fun isSoundEnabled(): Boolean = InitChineseViewModel.sIsAudioEnabled
}
