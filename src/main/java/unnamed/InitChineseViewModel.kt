/*
 * Holds the five intro pages in a fixed order and hands them out one at a time through
 * nextSubjectItem. The audio switch lives in the companion's sIsAudioEnabled, so every instance
 * shares it. InitChineseIntroViewModel reads it directly, and isAudioEnabled forwards to it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.quatelix.maincourse.R as MainR
import com.quatelix.maincourse.hsk3.data.InitChineseSubjectItem

/**
 * The HSK3 beginners' room (Hsk3InitChineseStudyView): its intro pages in order, the one reached, and whether
 * their audio plays (the room's audio switch, read by each page through InitChineseIntroViewModel).
 */
class InitChineseViewModel : ViewModel() {

    /**
     * Pages 0 to 2 show a PAG animation from assets, and pages 3 and 4 show an image resource;
     * only page 3 has extra image audio. introAudio builds each page's audio url; for example,
     * index 2 gives completeUrl("/audio/init_chinese/intro_2.mp3").
     */
    val subjects: List<InitChineseSubjectItem> = listOf(
        InitChineseSubjectItem(0, R.string.init_chinese_intro_title_0, R.string.init_chinese_intro_desc_0,
            pagAnimPath = "assets://icons/init_chinese_intro_0.pag", audioUrl = introAudio(0)),
        InitChineseSubjectItem(1, R.string.init_chinese_intro_title_1, R.string.init_chinese_intro_desc_1,
            pagAnimPath = "assets://icons/init_chinese_intro_1.pag", audioUrl = introAudio(1)),
        InitChineseSubjectItem(2, R.string.init_chinese_intro_title_2, R.string.init_chinese_intro_desc_2,
            pagAnimPath = "assets://icons/init_chinese_intro_2.pag", audioUrl = introAudio(2)),
        InitChineseSubjectItem(3, R.string.init_chinese_intro_title_3, R.string.init_chinese_intro_desc_3,
            imgRes = MainR.mipmap.xiu_pinyin_show, audioUrl = introAudio(3),
            imgDescAudioUrl = ViewUtils.completeUrl("/audio/init_chinese/intro_3_img.mp3")),
        InitChineseSubjectItem(4, R.string.init_chinese_intro_title_4, R.string.init_chinese_intro_desc_4,
            imgRes = MainR.mipmap.tone_ma_1, audioUrl = introAudio(4))
    )

    /**
     * This is the index nextSubjectItem returns next. It keeps growing past the last page, where
     * getOrNull yields null.
     */
    private var mNextIndex = 0

    var isAudioEnabled: Boolean
        get() = sIsAudioEnabled
        set(value) {
            sIsAudioEnabled = value
        }

    /**
     * Every new view model turns the shared switch back on, which also changes what
     * InitChineseIntroViewModel reports.
     */
    init {
        sIsAudioEnabled = true
    }

    /** the next page, null once all are shown */
    fun nextSubjectItem(): InitChineseSubjectItem? = subjects.getOrNull(mNextIndex++)

    companion object {
        @Volatile
        internal var sIsAudioEnabled = true

        private fun introAudio(index: Int) = ViewUtils.completeUrl("/audio/init_chinese/intro_$index.mp3")
    }
}
