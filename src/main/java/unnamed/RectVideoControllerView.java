package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingbogo.superplayer.model.SuperPlayerModel;
import com.kingbogo.superplayer.model.SuperPlayerState;
import com.kingbogo.superplayer.view.SuperPlayerView;
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The controller over a study video (SuperPlayerView): starts a model on the player, toggles play, seeks, sets the
 * speed, keeps the total duration from the progress, shows the play state on an outside view, and in full mode
 * shows the current subtitle itself (its switch: mSubtitleState 1 translated, 0 not).
 */
public class RectVideoControllerView extends FrameLayout {
    public static final class Views {
        public final ImageView ivSubtitleSwitch;
        public final TextView tvSubtitle;

        Views(ImageView ivSubtitleSwitch, TextView tvSubtitle) {
            this.ivSubtitleSwitch = ivSubtitleSwitch;
            this.tvSubtitle = tvSubtitle;
        }
    }

    public final Views mVB;
    public boolean mIsInFullMode;
    private SuperPlayerView mVideoPlayer;
    private View mOutsidePlayStateView;
    private boolean mIsVisibleSpeedAdj = true;
    private long mCurTotalDuration;
    /**
     * 1 shows the translation under the line; any other value hides it. The switch's selected
     * state is set only in setMSubtitleState, not from this starting value.
     */
    private int mSubtitleState = 1;

    public RectVideoControllerView(Context context) {
        this(context, null);
    }

    public RectVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView ivSubtitleSwitch = new ImageView(context);
        // Only the switch gets an id; the subtitle view is reached through mVB.
        ivSubtitleSwitch.setId(R.id.ivSubtitleSwitch);
        TextView tvSubtitle = new TextView(context);
        addView(ivSubtitleSwitch);
        addView(tvSubtitle);
        mVB = new Views(ivSubtitleSwitch, tvSubtitle);
        // Must come after mVB is assigned, since resetState uses it.
        resetState();
    }

    public void setMIsVisibleSpeedAdj(boolean isVisible) {
        mIsVisibleSpeedAdj = isVisible;
    }

    /** back to the first state: not full mode, no subtitle shown */
    public void resetState() {
        mIsInFullMode = false;
        mVB.tvSubtitle.setText("");
        mVB.tvSubtitle.setVisibility(GONE);
        mVB.ivSubtitleSwitch.setVisibility(GONE);
    }

    public void setMOutsideClickListener(OnClickListener listener) {
        mVB.ivSubtitleSwitch.setOnClickListener(listener);
    }

    public void setMOutsidePlayStateView(View view) {
        mOutsidePlayStateView = view;
    }

    public void setMVideoPlayer(SuperPlayerView player) {
        mVideoPlayer = player;
    }

    /** plays [url] on the player, the model set up first by [setup] */
    public void initPlayer(String url, Function1<SuperPlayerModel, Unit> setup) {
        SuperPlayerModel model = new SuperPlayerModel(url);
        setup.invoke(model);
        // With no player set, the model is still built and setup still runs, but nothing plays.
        if (mVideoPlayer != null) mVideoPlayer.play(model);
    }

    public void togglePlay() {
        if (mVideoPlayer == null) return;
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        } else if (mVideoPlayer.getPlayState() == SuperPlayerState.PAUSED) {
            mVideoPlayer.resume();
        } else {
            mVideoPlayer.replay();
        }
    }

    /** pauses while the position moves, so the video goes on from the new one */
    public void pauseForSeek() {
        if (mVideoPlayer != null) mVideoPlayer.pause();
    }

    public void seekTo(long positionMs) {
        if (mVideoPlayer == null) return;
        mVideoPlayer.seekTo(positionMs);
        // Resumes after every seek, so playback goes on from the new position even if it was
        // paused before (for example by pauseForSeek).
        mVideoPlayer.resume();
    }

    public void setPlaySpeed(float speed) {
        if (mVideoPlayer != null) mVideoPlayer.setPlaySpeed(speed);
    }

    public long getMCurTotalDuration() {
        return mCurTotalDuration;
    }

    public int getMSubtitleState() {
        return mSubtitleState;
    }

    public void setMSubtitleState(int state) {
        mSubtitleState = state;
        mVB.ivSubtitleSwitch.setSelected(state == 1);
    }

    public void showControlBar(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }

    /** full mode shows the subtitle over the video */
    public void showSubtitle(SceneVideoSubtitleData subtitle) {
        // A null subtitle is ignored, and the line shown before stays on screen.
        if (subtitle == null) return;
        String text = subtitle.getWordText();
        // The translation is added on a new line only when state is 1 and it is not empty; for
        // example, "你好" becomes "你好\nHello". getTranslateText must not return null.
        if (mSubtitleState == 1 && !subtitle.getTranslateText().isEmpty()) text += "\n" + subtitle.getTranslateText();
        mVB.tvSubtitle.setText(text);
        mVB.tvSubtitle.setVisibility(VISIBLE);
    }

    public void onSuperPlayerProgress(SuperPlayerModel model, long currentDuration, long totalDuration) {
        // A total of 0 or less (not yet known) keeps the last known total.
        if (totalDuration > 0) mCurTotalDuration = totalDuration;
    }

    public void onSuperPlayerStateChanged(SuperPlayerModel model, SuperPlayerState state) {
        if (mOutsidePlayStateView != null) {
            // BUFFERED counts as playing too; every other state unselects the view.
            mOutsidePlayStateView.setSelected(state == SuperPlayerState.PLAYING || state == SuperPlayerState.BUFFERED);
        }
    }
}
