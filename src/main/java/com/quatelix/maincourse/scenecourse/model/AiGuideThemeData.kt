/*
 * Maps an AI level id to the images, colours, animation, audio and greeting text used by the AI
 * guide and welcome screens for that level. The companion Builder creates a fresh object and
 * stores the id. It then fills every other field in one when branch for the ids "1" to "4". Any
 * other id leaves all fields except aiLevelId at 0. String ids come from languagelib's R.string
 * and the rest from this module's R.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R

class AiGuideThemeData : IApiRespDoExtra {
    var aiLevelId = ""
    var aiSmallAvatarRes = 0
    var aiWelcomeBgRes = 0
    var aiWelcomeBgColor = 0
    var aiStudyIntroduceBgRes = 0
    var aiStudyIntroduceBgColor = 0
    var helloTextColor = 0
    var hintStartTextColor = 0
    var actionBtnBgRes = 0
    var aiGuideAnimRes = 0
    var aiGuideAudioRes = 0
    var aiLevelHintTextRes = 0

    companion object Builder {
        /**
         * Matches the id as an exact string and returns a new object on each call. An unmatched id
         * such as "5" yields zero resource ids and zero colours rather than falling back to a
         * level.
         */
        fun buildStudyThemeBaseLevel(sceneLevelId: String): AiGuideThemeData {
            val aiGuideThemeData = AiGuideThemeData().apply {
                aiLevelId = sceneLevelId
            }
            when (sceneLevelId) {
                "1" -> {
                    aiGuideThemeData.apply {
                        aiSmallAvatarRes =
                            R.mipmap.scene_ai_level1_avatar_small
                        aiWelcomeBgRes = R.mipmap.scene_ai_level1_welcome_bg
                        // 0xFFFF6B73 is a Long literal because it exceeds Int.MAX_VALUE. toInt()
                        // keeps the low 32 bits, here giving -38029, the signed Int with the same
                        // bit pattern that Android colour ints use.
                        aiWelcomeBgColor = 0xFFFF6B73.toInt()
                        aiStudyIntroduceBgRes =
                            R.mipmap.scene_ai_level1_introduce_bg
                        aiStudyIntroduceBgColor = 0xFFF95059.toInt()
                        helloTextColor = 0xFFA5282F.toInt()
                        // Copies the colour assigned a few lines above. It must stay after that
                        // assignment inside apply, or it would copy the default 0; every branch
                        // keeps this order.
                        hintStartTextColor = aiWelcomeBgColor
                        actionBtnBgRes = R.drawable.scene_level1_action_bg
                        aiGuideAnimRes = R.raw.hsk1_altas
                        aiGuideAudioRes = R.raw.hsk1_audio
                        // Comes from the languagelib string import rather than this module's R, so
                        // the greeting text resource lives in that library.
                        aiLevelHintTextRes = string.ai_say_hello1
                    }
                }

                "2" -> {
                    aiGuideThemeData.apply {
                        aiSmallAvatarRes =
                            R.mipmap.scene_ai_level2_avatar_small
                        aiWelcomeBgRes = R.mipmap.scene_ai_level2_welcome_bg
                        aiWelcomeBgColor = 0xFF61BF61.toInt()
                        aiStudyIntroduceBgRes =
                            R.mipmap.scene_ai_level2_introduce_bg
                        aiStudyIntroduceBgColor = 0xFF55AF55.toInt()
                        helloTextColor = 0xFF327A32.toInt()
                        hintStartTextColor = aiWelcomeBgColor
                        actionBtnBgRes = R.drawable.scene_level2_action_bg
                        aiGuideAnimRes = R.raw.hsk2_altas
                        aiGuideAudioRes = R.raw.hsk2_audio
                        aiLevelHintTextRes = string.ai_say_hello2
                    }
                }

                "3" -> {
                    aiGuideThemeData.apply {
                        aiSmallAvatarRes =
                            R.mipmap.scene_ai_level3_avatar_small
                        aiWelcomeBgRes = R.mipmap.scene_ai_level3_welcome_bg
                        aiWelcomeBgColor = 0xFFFFA756.toInt()
                        aiStudyIntroduceBgRes =
                            R.mipmap.scene_ai_level3_introduce_bg
                        aiStudyIntroduceBgColor = 0xFFFF993C.toInt()
                        helloTextColor = 0xFF9E5C0E.toInt()
                        hintStartTextColor = aiWelcomeBgColor
                        actionBtnBgRes = R.drawable.scene_level3_action_bg
                        aiGuideAnimRes = R.raw.hsk3_altas
                        aiGuideAudioRes = R.raw.hsk3_audio
                        aiLevelHintTextRes = string.ai_say_hello3
                    }
                }

                "4" -> {
                    aiGuideThemeData.apply {
                        aiSmallAvatarRes =
                            R.mipmap.scene_ai_level4_avatar_small
                        aiWelcomeBgRes = R.mipmap.scene_ai_level4_welcome_bg
                        aiWelcomeBgColor = 0xFF6C86DA.toInt()
                        aiStudyIntroduceBgRes =
                            R.mipmap.scene_ai_level4_introduce_bg
                        aiStudyIntroduceBgColor = 0xFF617CD3.toInt()
                        helloTextColor = 0xFF324788.toInt()
                        hintStartTextColor = aiWelcomeBgColor
                        actionBtnBgRes = R.drawable.scene_level4_action_bg
                        aiGuideAnimRes = R.raw.hsk4_altas
                        aiGuideAudioRes = R.raw.hsk4_audio
                        aiLevelHintTextRes = string.ai_say_hello4
                    }
                }
            }

            return aiGuideThemeData

        }
    }

    /**
     * Does nothing; the builder sets all theme values.
     */
    override fun doExtra() {

    }
}
