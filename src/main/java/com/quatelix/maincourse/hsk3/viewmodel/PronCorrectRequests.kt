package com.quatelix.maincourse.hsk3.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.hsk3.data.PronCorrectRespData
import unnamed.EvaluateResult
import unnamed.PronCorrectItem

/** the backend's pronunciation correction (guessed path: the tree names none) */
const val PATH_PRON_CORRECT = "/api/study-home/v1/pronunciation/correct"

/**
 * The pages of the correction pager for a scored reading: one for each word read below the pass score, or one
 * for the whole reading when no word was (or none was scored).
 */
fun PronCorrectViewModel.buildPageItems(result: EvaluateResult): MutableList<PronCorrectItem>? {
    // A word counts as wrong below the pass score (59 is wrong, 60 passes). Words with no text are
    // left out because they give no page.
    val words = result.wordResults()
    val wrongWords = words?.filter { it.score() < getPassScore() && !it.text().isNullOrBlank() }
    if (wrongWords.isNullOrEmpty()) {
        // Uses mContextText when it is set, else the words' texts joined. When both are blank
        // there is no page at all, and the result is null.
        val text = mContextText.ifBlank { words?.joinToString("") { it.text().orEmpty() }.orEmpty() }
        return if (text.isBlank()) null else mutableListOf(PronCorrectItem(text, result))
    }
    // One page for each wrong word, scored by that word alone.
    return wrongWords.mapTo(ArrayList()) { word ->
        PronCorrectItem(word.text().orEmpty(), EvaluateResult(EvaluateResult.Score(word.score()), listOf(word)))
    }
}

/** the part of [initResult] that scored [item]'s words (the whole of it for a page of the whole reading) */
fun PronCorrectViewModel.buildEvaluateResult(initResult: EvaluateResult?, item: PronCorrectItem): EvaluateResult? {
    // Takes the first word whose text equals the page's text. When no word matches, as for a page
    // of the whole reading, the whole result is returned.
    val word = initResult?.wordResults()?.firstOrNull { it.text() == item.getWordsText() } ?: return initResult
    return EvaluateResult(EvaluateResult.Score(word.score()), listOf(word))
}

/**
 * Asks the backend to correct a scored reading: [text] alone when [isWholeText], else each wrong word of
 * [result] (the pages' texts, in order). [callback] gets the corrections (null on failure) and the error code
 * (0, or the backend's errCode such as 30030 when the day's corrections are used up; -1 when unreachable).
 * The quota the answer holds becomes the view model's.
 */
fun PronCorrectViewModel.reqPronCorrect(
    text: String, isWholeText: Boolean, result: EvaluateResult?, callback: (PronCorrectRespData?, Int) -> Unit
) {
    // These are the same pages buildPageItems makes, so the texts line up with the pager. With no
    // result the texts are null and are sent as an empty list.
    val texts = if (isWholeText) listOf(text) else result?.let { buildPageItems(it) }?.map { it.getWordsText() }
    val words = result?.wordResults()?.map { mapOf("word" to it.text(), "score" to it.score()) }
    scopeNetLife {
        val resp = Post<BaseApiRespBean<PronCorrectRespData>>(PATH_PRON_CORRECT) {
            json("texts" to texts.orEmpty(), "contextText" to mContextText, "score" to result?.score?.totalScore,
                "words" to words.orEmpty())
        }.await()
        val data = resp.data
        if (resp.isSuc() && data != null) {
            // The quota is stored only on success; a failure keeps the old counts.
            setCorrectLimit(data.totalCount)
            setRemainCorrectCount(data.remainCount)
            callback(data, 0)
        } else {
            callback(null, resp.code)
        }
    }.catch { callback(null, -1) }
}
