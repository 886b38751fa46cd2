package unnamed

/** A scored reading as the evaluation pages show it. */
class EvaluateResult(val score: Score) {
    class Score(val totalScore: Int)
}
