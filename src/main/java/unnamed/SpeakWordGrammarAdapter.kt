package unnamed

/** The words and grammar notes under a speak knowledge card's sentences (the list's header holds the sentences). */
class SpeakWordGrammarAdapter : SpeakSentenceRowsAdapter() {
    /** marks the row of [url] playing (or, [isPlaying] false, none); [position] is the row's place among all the card's rows */
    fun updatePlayingState(url: String, isPlaying: Boolean = true, position: Int = 0, isNotify: Boolean = true) {
        // With isPlaying false the playing url is cleared whatever url is passed.
        playingUrl = if (isPlaying) url else ""
        // With isNotify false the rows are not redrawn until the caller notifies the list.
        if (isNotify) notifyDataSetChanged()
    }
}
