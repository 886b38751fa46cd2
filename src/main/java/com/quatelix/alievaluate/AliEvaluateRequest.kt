package com.quatelix.alievaluate

import org.json.JSONObject

/**
 * 阿里口语评测请求结构
 */
 class AliEvaluateRequest {

    /**
     * 评测内容
     */
    var refText: String = ""

    /**
     * 评测类型
     */
    var coreType: AliEvaluateCoreType = AliEvaluateCoreType.CN_SENT_SCORE

    /**
     * 用户ID
     */
    var userId: String = ""

    /**
     * 语音识别精度
     */
    var precision: Double? = null

    /**
     * 评分精度
     */
    var rank: Int = 100

    /**
     * 评测等级
     */
    var outputPhones: Int = 2

    /**
     * pcm文件绝对路径
     */
    var pcmFilePath: String = ""

    /**
     *  点播时评测结果URL是否有效
     */
    var isNeedAudioUrl: Boolean = true

    /**
     *  点播时，评测超时时间
     */
    var evaluateTimeOutSec: Int = 60

    /**
     * 单音素
     */
    var phoneme: Boolean = true

    /**
     * 单词音标
     */
    var wordByWord: Boolean = true

    /**
     * 句子音标
     */
    var pron: Boolean = true

    /**
     * 评测模式
     */
    var audioSource: AliEvaluateAudioSource = AliEvaluateAudioSource.MICROPHONE

    /**
     * 评测时保存的音频路径
     */
    var audioSaveAbsPath: String = ""

    /**
     *  后静音时长
     */
    var backVadTime: Long = 20000

    /**
     * 前静音时长
     */
    var frontVadTime: Long = 20000

    //实体部分结束

    //额外发送的StartConfig参数
    var extraStartConfig: JSONObject? = null


    //额外的请求参数
    var extraRequestConfig: JSONObject? = null

    /**
     * 是否开启实时返回
     * 默认为false
     */
    var isEnableRealTime: Boolean = false

    /**
     * 是否启用单标点模式
     * 默认为false
     */
    var isNeedSymbol: Boolean = false

    /**
     * 是否启用制造制音改错
     * 默认为false
     */
    var isUseCws: Boolean = false

    /**
     * 是否启用VAD
     * 默认为false
     */
    var isVadEnable: Boolean = false

    /**
     * 静音能量门限
     * 默认为0
     */
    var slientEnergy: Int = 0

    /**
     * 端点检测超时阈值
     * 默认为0
     */
    var typeThres: Int = 0

}
