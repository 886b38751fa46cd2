package com.quatelix.maincourse.scenecourse.model

/**
 * 场景课: AI 对话的准备数据 (the answer of the AI-chat preparation request). Nothing in the app reads a field of it
 * yet, so it holds none.
 */
class SceneAiPromptsData
