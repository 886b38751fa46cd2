package com.quatelix.basiclib.widget.audio.file;

import android.content.Context;

import java.io.File;

/** Where recorded audio files are kept: the app's cache folder "audio". */
public final class FileManager {
    private static final String AUDIO_DIR = "audio";

    private FileManager() {
    }

    public static String getAudioCachePath(Context context) {
        // Returns the path only; the folder is not created here.
        return new File(context.getCacheDir(), AUDIO_DIR).getAbsolutePath();
    }
}
