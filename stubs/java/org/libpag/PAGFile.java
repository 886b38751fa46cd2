// Stand-in for libpag's org.libpag.PAGFile (Tencent libpag 4, not served on Maven Central).
// Holds state only: the path of an animation file and its layers; no PAG decoding happens here,
// so a loaded file has no layers.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGFile {
    /** Told when a file set with setPathAsync has been loaded. */
    public interface LoadListener {
        void onLoad(PAGFile pagFile);
    }

    private final String path;
    private final List<PAGLayer> layers = new ArrayList<>();

    PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(String path) {
        // Missing files still load here; libpag returns null.
        return path == null || path.isEmpty() ? null : new PAGFile(path);
    }

    public String path() {
        return path;
    }

    public PAGLayer getLayerAt(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }
}
