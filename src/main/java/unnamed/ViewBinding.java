package unnamed;

import android.view.View;

/** A hand-written view binding: the views of one layout, found once. */
public interface ViewBinding {
    /**
     * The layout's top view, the one to add to a parent or set as content.
     */
    View getRoot();
}
