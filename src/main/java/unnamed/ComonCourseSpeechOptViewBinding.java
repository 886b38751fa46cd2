/*
 * Gives typed access to the record button's three status texts, its hint text and its PAG
 * animation view. inflate builds the layout from its resource, attaches it when asked, and hands
 * the root to bind. bind finds the five child views by id in a fixed order. It returns the holder
 * when all five exist and otherwise throws a NullPointerException naming the first id it could not
 * find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import org.libpag.PAGImageView;

/** Binding of comon_course_speech_opt_view (course record button: a two-layer selector holding its texts and the speech animation). */
public final class ComonCourseSpeechOptViewBinding {
    private final LayerSelectorContainer rootView;

    public final TextView actionView;

    public final TextView finishView;

    public final TextView timeView;

    public final PAGImageView pagView;

    public final TextView hintView;

    private ComonCourseSpeechOptViewBinding(LayerSelectorContainer rootView, TextView actionView, TextView finishView, TextView timeView, PAGImageView pagView, TextView hintView) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.finishView = finishView;
        this.timeView = timeView;
        this.pagView = pagView;
        this.hintView = hintView;
    }

    public LayerSelectorContainer getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with parent but not attached, so it takes the parent's layout params
     * without being added. It is added afterwards only when attachToParent is true, and parent
     * must then be non-null.
     */
    public static ComonCourseSpeechOptViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.comon_course_speech_opt_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root itself must be a LayerSelectorContainer, because it is cast to one when the holder
     * is built after all five lookups succeed. A root of another type throws ClassCastException at
     * that point.
     */
    public static ComonCourseSpeechOptViewBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.actionView;
            TextView actionView = rootView.findViewById(id);
            if (actionView == null) {
                break missingId;
            }
            id = R.id.finishView;
            TextView finishView = rootView.findViewById(id);
            if (finishView == null) {
                break missingId;
            }
            id = R.id.timeView;
            TextView timeView = rootView.findViewById(id);
            if (timeView == null) {
                break missingId;
            }
            id = R.id.pagView;
            PAGImageView pagView = rootView.findViewById(id);
            if (pagView == null) {
                break missingId;
            }
            id = R.id.hintView;
            TextView hintView = rootView.findViewById(id);
            if (hintView == null) {
                break missingId;
            }
            return new ComonCourseSpeechOptViewBinding((LayerSelectorContainer) rootView, actionView, finishView, timeView, pagView, hintView);
        }
        // Reached only by a break, with id still set to the lookup that failed. For example, it
        // holds R.id.pagView when the three texts before it were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
