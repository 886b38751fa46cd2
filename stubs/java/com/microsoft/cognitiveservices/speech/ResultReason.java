// Stand-in for the Microsoft Speech SDK's ResultReason (client-sdk; its native library does not run here).
package com.microsoft.cognitiveservices.speech;

/** Why a speech result came: the synthesis states the app reads, and Canceled for a failed one. */
public enum ResultReason {
    Canceled,
    SynthesizingAudioStarted,
    SynthesizingAudio,
    SynthesizingAudioCompleted
}
