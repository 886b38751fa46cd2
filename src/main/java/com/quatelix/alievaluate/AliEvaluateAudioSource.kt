package com.quatelix.alievaluate

/** Where the scored speech comes from. */
enum class AliEvaluateAudioSource {
    /** recorded from the microphone while scoring */
    MICROPHONE,
}
