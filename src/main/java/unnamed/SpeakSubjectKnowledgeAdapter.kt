package unnamed

/** Knowledge rows whose speaker views carry their audio url as the R.id.data_tag tag. */
class SpeakSubjectKnowledgeAdapter : SpeakSentenceRowsAdapter() {
    override fun convert(holder: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: com.quatelix.maincourse.speak.model.SpeakKnowledgeInfoData) {
        super.convert(holder, item)
        // Runs after super.convert on every bind, so a recycled row never keeps the url of its
        // previous item.
        holder.getView<android.view.View>(R.id.speakerStatesView).setTag(R.id.data_tag, item.audioUrl)
    }

    /**
     * Has no isPlaying flag; a blank url marks no row playing. Rebinds every row.
     */
    fun updatePlayingState(url: String) {
        playingUrl = url
        notifyDataSetChanged()
    }
}
