// Stand-in for libpag's org.libpag.PAGView (Tencent libpag 4, not served on Maven Central).
// A plain View holding the player state (path, loaded file, playing, repeat count, progress, scale mode);
// it renders nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private String path;
    private PAGFile file;
    private boolean playing;
    private int repeatCount = 1;
    private double progress;
    private int scaleMode;

    public PAGView(Context context) {
        this(context, null);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        this.path = path;
        this.file = PAGFile.Load(path);
        this.progress = 0;
        return file != null;
    }

    public String getPath() {
        return path;
    }

    /** Loads the file and tells the listener on the main thread, as the real view does. */
    public void setPathAsync(String path, PAGFile.LoadListener listener) {
        setPath(path);
        final PAGFile loaded = file;
        post(() -> {
            if (listener != null) listener.onLoad(loaded);
        });
    }

    public void play() {
        // Progress never moves after play in this stub, whereas libpag's view animates and
        // repeats.
        playing = file != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public double getProgress() {
        return progress;
    }

    public boolean flush() {
        return file != null;
    }
}
