// Stand-in for the Microsoft Speech SDK's com.microsoft.cognitiveservices.speech.PronunciationAssessmentResult
// (client-sdk needs its native library, which does not run here). Holds the four scores of an assessment (0-100)
// as the app's evaluator computed them.
package com.microsoft.cognitiveservices.speech;

public final class PronunciationAssessmentResult {
    private final Double accuracyScore;
    private final Double pronunciationScore;
    private final Double completenessScore;
    private final Double fluencyScore;

    /**
     * The Speech SDK gets this object from a recognition result with fromResult.
     */
    public PronunciationAssessmentResult(Double accuracyScore, Double pronunciationScore, Double completenessScore,
                                         Double fluencyScore) {
        this.accuracyScore = accuracyScore;
        this.pronunciationScore = pronunciationScore;
        this.completenessScore = completenessScore;
        this.fluencyScore = fluencyScore;
    }

    public Double getAccuracyScore() {
        return accuracyScore;
    }

    public Double getPronunciationScore() {
        return pronunciationScore;
    }

    public Double getCompletenessScore() {
        return completenessScore;
    }

    public Double getFluencyScore() {
        return fluencyScore;
    }
}
