/*
 * Maps an AI level id to the Android resource ids and the colour that style the AI chat screen for
 * that level. The companion Builder creates a fresh AiDialogueThemeData and stores the id. It then
 * fills the per-level fields in one when branch for the ids "1" to "4". Callers read the public
 * vars afterwards; built objects share no state, and doExtra adds nothing to them.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.R

class AiDialogueThemeData : IApiRespDoExtra {
    var aiLevelId = ""
    var aiSmallAvatarRes = 0
    var aiDialogueBgRes = 0
    var actionBtnBgRes = 0
    /**
     * This is the only field with a non-zero default and the only one no branch of the builder
     * assigns, so every level, and any unmatched id, shares this message background.
     */
    var aiMsgItemBgRes = R.drawable.scene_ai_msg_bg
    var mineMsgItemBgRes = 0
    var inputTypeBgColor = 0
    var inputTypeIconRes = 0
    var translateIcSelectStateRes = 0
    var translateIcRes = 0
    var refreshIconRes = 0
    var copyIcRes = 0
    /**
     * No branch of the builder sets this, so built objects keep 0 here.
     */
    var anim4PlayTipsRes = 0
    var hintIcRes = 0


    /**
     * Because the companion is named, callers can write
     * AiDialogueThemeData.buildAiChatThemeBaseLevel(id) or go through Builder explicitly.
     */
    companion object Builder {
        /**
         * Returns a new object on each call and matches the id as an exact string. "1" selects the
         * level 1 resources, while "5", "01" or "" match no branch and return an object whose
         * aiLevelId is set but whose other fields keep their defaults (0, except aiMsgItemBgRes).
         */
        fun buildAiChatThemeBaseLevel(theLevelId: String): AiDialogueThemeData {
            val aiChatThemeData = AiDialogueThemeData().apply {
                // The id is stored before the when, so an unmatched id is still kept on the
                // result.
                aiLevelId = theLevelId
            }

            when (theLevelId) {
                "1" -> {
                    aiChatThemeData.apply {
                        aiSmallAvatarRes = R.mipmap.scene_ai_level1_avatar_small
                        aiDialogueBgRes = R.drawable.scene_ai_level1_dialogue_bg
                        actionBtnBgRes = R.drawable.scene_level1_action_bg
                        mineMsgItemBgRes = R.drawable.scene_ai_level1_mine_msg_bg
                        // This literal needs no toInt() because it is below 0x80000000 and so
                        // already fits in a Kotlin Int, unlike the 0xFF… colours in
                        // AiGuideThemeData.
                        inputTypeBgColor = 0x33FF6B73
                        inputTypeIconRes = R.drawable.scene_ai_level1_input_type_icons
                        translateIcSelectStateRes =
                            R.drawable.scene_ai_level1_trans_ic_state
                        translateIcRes = R.mipmap.translate_hint_red
                        refreshIconRes = R.mipmap.refresh_circle_red
                        copyIcRes = R.mipmap.copy_ic_4_ai_level1
                        hintIcRes = R.mipmap.hint_ic_4_ai_level1
                    }
                }

                "2" -> {
                    aiChatThemeData.apply {
                        aiSmallAvatarRes = R.mipmap.scene_ai_level2_avatar_small
                        aiDialogueBgRes = R.drawable.scene_ai_level2_dialogue_bg
                        actionBtnBgRes = R.drawable.scene_level2_action_bg
                        mineMsgItemBgRes = R.drawable.scene_ai_level2_mine_msg_bg
                        inputTypeBgColor = 0x3361BF61
                        inputTypeIconRes = R.drawable.scene_ai_level2_input_type_icons
                        translateIcSelectStateRes =
                            R.drawable.scene_ai_level2_trans_ic_state
                        translateIcRes = R.mipmap.translate_hint_green
                        refreshIconRes = R.mipmap.refresh_circle_green
                        copyIcRes = R.mipmap.copy_ic_4_ai_level2
                        hintIcRes = R.mipmap.hint_ic_4_ai_level2
                    }
                }

                "3" -> {
                    aiChatThemeData.apply {
                        aiSmallAvatarRes = R.mipmap.scene_ai_level3_avatar_small
                        aiDialogueBgRes = R.drawable.scene_ai_level3_dialogue_bg
                        actionBtnBgRes = R.drawable.scene_level3_action_bg
                        mineMsgItemBgRes = R.drawable.scene_ai_level3_mine_msg_bg
                        inputTypeBgColor = 0x33FFB256
                        inputTypeIconRes = R.drawable.scene_ai_level3_input_type_icons
                        translateIcSelectStateRes =
                            R.drawable.scene_ai_level3_trans_ic_state
                        translateIcRes = R.mipmap.translate_hint_yellow
                        refreshIconRes = R.mipmap.refresh_circle_yellow
                        copyIcRes = R.mipmap.copy_ic_4_ai_level3
                        hintIcRes = R.mipmap.hint_ic_4_ai_level3
                    }
                }

                "4" -> {
                    aiChatThemeData.apply {
                        aiSmallAvatarRes = R.mipmap.scene_ai_level4_avatar_small
                        aiDialogueBgRes = R.drawable.scene_ai_level4_dialogue_bg
                        actionBtnBgRes = R.drawable.scene_level4_action_bg
                        mineMsgItemBgRes = R.drawable.scene_ai_level4_mine_msg_bg
                        inputTypeBgColor = 0x336C86DA
                        inputTypeIconRes = R.drawable.scene_ai_level4_input_type_icons
                        translateIcSelectStateRes =
                            R.drawable.scene_ai_level4_trans_ic_state
                        translateIcRes = R.mipmap.translate_hint_blue
                        refreshIconRes = R.mipmap.refresh_circle_blue
                        copyIcRes = R.mipmap.copy_ic_4_ai_level4
                        hintIcRes = R.mipmap.hint_ic_4_ai_level4
                    }
                }
            }

            return aiChatThemeData

        }
    }

    /**
     * Does nothing; every value comes from the builder or from a field default.
     */
    override fun doExtra() {

    }
}
