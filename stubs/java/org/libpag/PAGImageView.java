// Stand-in for libpag's org.libpag.PAGImageView (Tencent libpag 4, not served on Maven Central).
// A plain View holding the player state (path, playing, repeat count, current frame, scale mode) and
// telling its listeners when playing starts or is cancelled; it renders nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike libpag's view, which draws frames and stops after its repeat count, this one never
 * advances the current frame and never calls onAnimationEnd, onAnimationRepeat or
 * onAnimationUpdate, so it stays playing until pause(); the stored repeat count changes nothing.
 */
public class PAGImageView extends View {
    /** Playback events of a PAGImageView. */
    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private String path;
    private boolean playing;
    private int repeatCount = 1;
    private int currentFrame;
    private int scaleMode;

    public PAGImageView(Context context) {
        this(context, null);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String path) {
        this.path = path;
        this.currentFrame = 0;
    }

    public String getPath() {
        return path;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void play() {
        if (path == null || path.isEmpty() || playing) return;
        playing = true;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = Math.max(0, frame);
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void addListener(PAGImageViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }
}
