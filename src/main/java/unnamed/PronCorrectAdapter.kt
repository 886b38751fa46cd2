package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.view.SuperPlayerView
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.data.PronVideoItem

/**
 * The pages of the pronunciation-correction pager: the words, the learner's score, the correction (or its
 * failure, tvError to ask again) and one tile (flItemView, tagged with its [PronVideoItem]) for each syllable
 * video. Clicks on tvError and the tiles go to the item click listener; the state listener is told when a page
 * shows its video tiles.
 */
class PronCorrectAdapter : BaseQuickAdapter<PronCorrectItem, BaseViewHolder>(R.layout.pron_correct_data_item_view) {

    interface OnAdapterItemStateChangedListener {
        fun onAdapterItemStateChanged(position: Int)
    }

    private var mStateListener: OnAdapterItemStateChangedListener? = null

    fun setOnItemStateChangedListener(listener: OnAdapterItemStateChangedListener?) {
        mStateListener = listener
    }

    /**
     * Widened to public so code outside the adapter can read the count of data items, headers and
     * footers left out.
     */
    public override fun getDefItemCount(): Int = super.getDefItemCount()

    /** rebinds the page at [position], or all pages for -1; [isKeepVideo]: a playing video stays */
    fun refreshPageState(position: Int, isKeepVideo: Boolean) {
        // Dropping the video detaches it from its page and releases it; the same view object is
        // kept for the next play.
        if (!isKeepVideo) mVideoView?.let { (it.parent as? ViewGroup)?.removeView(it); it.release() }
        if (position < 0) notifyDataSetChanged() else notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: PronCorrectItem) {
        holder.setText(R.id.tvWord, item.getWordsText())
        // Stored word scores win over those of the evaluation result; with neither, the total
        // score shows, or "" when that is missing too.
        val scores = item.getWordScores() ?: item.getEvaluateResult()?.wordResults()
        holder.setText(R.id.tvScore, scores?.joinToString(" ") { "${it.text()} ${it.score()}" }
            ?: item.getEvaluateResult()?.score?.totalScore?.toString().orEmpty())
        val result = item.getCorrectResult()
        holder.setText(R.id.tvDesc, result?.correction.orEmpty())
        val errorView = holder.getView<TextView>(R.id.tvError)
        ViewUtils.setGone(errorView, !item.isCorrectFailed)
        errorView.setText(LanguageR.string.request_fail_retry)
        // Clicks report the page's current position, read at click time rather than at bind time.
        errorView.setOnClickListener { setOnItemClick(it, holder.bindingAdapterPosition) }
        val flowLayout = holder.getView<ViewGroup>(R.id.flowAliginLayout)
        // Tiles are rebuilt on every bind, since a recycled page still holds the tiles of the page
        // it showed before.
        flowLayout.removeAllViews()
        val videoItems = result?.getVideoItems().orEmpty()
        videoItems.forEach { videoItem ->
            val tile = FrameLayout(context).apply {
                // All tiles share this id and carry their PronVideoItem as tag, so a click handler
                // tells them apart by the tag, not the id.
                id = R.id.flItemView
                tag = videoItem
                addView(TextView(context).apply { text = videoItem.getSyllableInfo(); gravity = Gravity.CENTER })
                setOnClickListener { setOnItemClick(it, holder.bindingAdapterPosition) }
            }
            flowLayout.addView(tile)
        }
        if (videoItems.isNotEmpty()) {
            // Posted so the listener runs after this bind returns, with the tiles already in the
            // flow layout; pages without videos never report.
            holder.itemView.post { mStateListener?.onAdapterItemStateChanged(holder.bindingAdapterPosition) }
        }
    }

    private var mVideoView: SuperPlayerView? = null

    /** plays [videoUrl] (the mouth shape of [syllableInfo]) over [container]; a tap on it closes it */
    fun playPronVideo(container: ViewGroup?, syllableInfo: String, videoUrl: String) {
        // No container, nothing plays.
        container ?: return
        // One player view is created on first use and reused; it is detached from any earlier
        // container before being added here.
        val videoView = mVideoView ?: SuperPlayerView(container.context).also { mVideoView = it }
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        videoView.contentDescription = syllableInfo
        // A tap releases the player and removes it from the container; the next play reuses the
        // same view.
        videoView.setOnClickListener { v -> videoView.release(); container.removeView(v) }
        container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        videoView.play(SuperPlayerModel(videoUrl))
    }

}
