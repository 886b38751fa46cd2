// Stand-in for the SingSound (先声) SDK's com.constraint.AudioTypeForEvaEnum (vendor AAR, not served):
// the audio format sent for scoring.
package com.constraint;

public enum AudioTypeForEvaEnum {
    WAV("wav");

    private final String value;

    AudioTypeForEvaEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
