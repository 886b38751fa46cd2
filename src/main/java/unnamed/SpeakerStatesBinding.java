/*
 * Wraps the speaker-states layout: inflate builds the view tree and hands its root to bind, which
 * looks up the normal ImageView and the slow AnimStatesSwitchView by id and keeps them with the
 * root. A lookup that finds nothing ends bind with a NullPointerException naming the missing view,
 * so a binding, once made, holds both views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of common_speaker_states_view (normal/slow speaker on a two-layer selector). */
public final class SpeakerStatesBinding {
    private final LayerSelectorContainer rootView;

    public final ImageView normalView;

    public final AnimStatesSwitchView slowView;

    private SpeakerStatesBinding(LayerSelectorContainer rootView, ImageView normalView, AnimStatesSwitchView slowView) {
        this.rootView = rootView;
        this.normalView = normalView;
        this.slowView = slowView;
    }

    public LayerSelectorContainer getRoot() {
        return rootView;
    }

    public static SpeakerStatesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so the parent only supplies layout params;
        // attachToParent alone decides whether it is then added, which needs a non-null parent.
        View root = inflater.inflate(R.layout.common_speaker_states_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakerStatesBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.normalView;
            ImageView normalView = rootView.findViewById(id);
            if (normalView == null) {
                break missingId;
            }
            id = R.id.slowView;
            AnimStatesSwitchView slowView = rootView.findViewById(id);
            if (slowView == null) {
                break missingId;
            }
            // The root itself must be a LayerSelectorContainer; any other root type fails this
            // cast with a ClassCastException instead of the missing-view message.
            return new SpeakerStatesBinding((LayerSelectorContainer) rootView, normalView, slowView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
