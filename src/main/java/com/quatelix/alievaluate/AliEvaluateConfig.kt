/*
 * Bundles the settings for an evaluation session into one immutable value: account keys, cloud or
 * local core, audio format, VAD silence limits, timeouts, retry, logging, and scoring and FreeTalk
 * thresholds. Every field except appId has a default, so callers pass only what differs, and
 * copy() derives variants.
 */
package com.quatelix.alievaluate

import com.constraint.AudioTypeForEvaEnum
import com.constraint.CoreProvideTypeEnum
import org.json.JSONObject

/**
 * The default audio format works out to 16000 samples per second × 2 bytes × 1 channel = 32000
 * bytes per second of audio. Both VAD silence limits default to 20000 ms, and token expiry
 * defaults to 3600. extraInitConfig is a mutable JSONObject shared by reference, so changes to it
 * after construction are seen through every copy.
 */
data class AliEvaluateConfig(
    val appId: String?,//阿里云平台账号appKey
    val secretKey: String? = "",//阿里云平台账号secretKey
    val coreProvideType: CoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD,//云端模式
    val audioTypeForEvaluate: AudioTypeForEvaEnum = AudioTypeForEvaEnum.WAV,//音频类型
    //#################################可选参数#########################################################
    val sampleRate : Long = 16000,//采样率
    val sampleBytes : Int = 2,//采样精度
    val channel : Int = 1,//声道数
    val saveAudio : Boolean = false,//是否保存录音
    val enableVad : Boolean = false,//是否开启vad
    val frontVadTimeMs : Long = 20000,//开启vad后,静音取值
    val backVadTimeMs : Long = 20000,//开启vad后,静音取值
    val expireAt : Long = 3600,//token有效期
    val connectTimeoutSec : Long = 20,//超时时间
    val enableRetry : Int = 1,//是否开启重试,
    val enableVolumeCallback : Boolean = true,//是否开启音量回调,
    val enableWs : Boolean = false,//是否强制使用ws协议
    //###########################SDK 鉴权###########################
    //授权
    val warrantId : String = "",
    // 鉴权超时时间
    val authTimeoutSec : Long = 0,
    //###########################客户端配置###################################
    val enableAndroidLog: Boolean = false,//是否启用Android日志
    val enableLocalLog: Boolean = false,// 是否启用本地日志
    val logLevel: Long = 4,// 日志输出级别
    //#################################CORE参数##########################################################
    val userId : String ="",//用户名称
    val score : Int = 100,//满分值
    val typeThres : Int = 0,//阈值设置
    val extraInitConfig: JSONObject?=null,//其他参数
    //#################################CORE FreeTalk参数##########################################################
    /**
    评测领域
    **/
    val evaluateDomain: String? = "",
    /**
    场景阈值
    **/
    val typeThresScene: Int = 0,
    val typeThresHsk: Int = 0,//HSK阈值
    val typeThresPinyin: Int  = 0//拼音阈值
)
