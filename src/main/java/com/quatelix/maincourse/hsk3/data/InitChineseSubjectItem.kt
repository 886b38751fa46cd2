package com.quatelix.maincourse.hsk3.data

/**
 * One page of the HSK3 beginners' intro to Chinese (Hsk3InitChineseStudyView / Hsk3InitChineseIntroView):
 * its title and typed subtitle, a picture or a PAG animation, the audio played on show and the picture's own
 * audio; [takeProgress] is what the page adds to the room's progress bar.
 */
class InitChineseSubjectItem(
    val subjectIndex: Int,
    val titleRes: Int,
    val subTitleRes: Int,
    val imgRes: Int = 0,
    val pagAnimPath: String = "",
    val audioUrl: String = "",
    val imgDescAudioUrl: String = "",
    val takeProgress: Int = 100
)
