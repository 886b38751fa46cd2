package com.quatelix.alievaluate

/**
记录阿里云测评接口类型
 **/
enum class AliEvaluateCoreType(val value: String) {
    /**单词*/
    EN_WORD_SCORE("en.word.score"),
    /**短句*/
    EN_SENT_SCORE("en.sent.score"),
    /**长句*/
    EN_PRED_SCORE("en.pred.score"),
    /**中文单词*/
    CN_WORD_SCORE("cn.word.score"),
    /**中文短句*/
    CN_SENT_SCORE("cn.sent.score"),
    /**中文长句*/
    CN_PRED_SCORE("cn.pred.score"),
    /**中文拼音*/
    CN_SPELL_SCORE("cn.raw.score"),
}
