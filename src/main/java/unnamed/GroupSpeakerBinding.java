/*
 * Holds the typed views of the speakers-group layout: two speaker containers and two animated
 * state views. inflate builds the layout and hands it to bind. bind finds the four views in order
 * with findViewById and throws a NullPointerException naming the first one absent. The root must
 * be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of common_speakers_group_view (normal and slow speakers with their loading/playing states). */
public final class GroupSpeakerBinding {
    private final LinearLayout rootView;

    public final LayerSelectorContainer firstSpeaker;

    public final LayerSelectorContainer secondSpeaker;

    public final AnimStatesSwitchView loadStatesView;

    public final AnimStatesSwitchView animStatesView;

    private GroupSpeakerBinding(LinearLayout rootView, LayerSelectorContainer firstSpeaker, LayerSelectorContainer secondSpeaker, AnimStatesSwitchView loadStatesView, AnimStatesSwitchView animStatesView) {
        this.rootView = rootView;
        this.firstSpeaker = firstSpeaker;
        this.secondSpeaker = secondSpeaker;
        this.loadStatesView = loadStatesView;
        this.animStatesView = animStatesView;
    }

    /**
     * Returns the LinearLayout root; the class implements no interface, so this is not an
     * override.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attach off so parent only lends layout params, then adds the view to parent
     * only when attachToParent is true; a null parent then fails at addView.
     */
    public static GroupSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_speakers_group_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupSpeakerBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            // firstSpeaker is read from R.id.layoutSpeaker and secondSpeaker from
            // R.id.layoutSlowPlayState, so the field names and ids differ.
            id = R.id.layoutSpeaker;
            LayerSelectorContainer firstSpeaker = rootView.findViewById(id);
            if (firstSpeaker == null) {
                break missingId;
            }
            id = R.id.layoutSlowPlayState;
            LayerSelectorContainer secondSpeaker = rootView.findViewById(id);
            if (secondSpeaker == null) {
                break missingId;
            }
            id = R.id.loadStatesView;
            AnimStatesSwitchView loadStatesView = rootView.findViewById(id);
            if (loadStatesView == null) {
                break missingId;
            }
            id = R.id.animStatesView;
            AnimStatesSwitchView animStatesView = rootView.findViewById(id);
            if (animStatesView == null) {
                break missingId;
            }
            // All four views were found; the cast throws ClassCastException for any root that is
            // not a LinearLayout.
            return new GroupSpeakerBinding((LinearLayout) rootView, firstSpeaker, secondSpeaker, loadStatesView, animStatesView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This path always throws instead of calling ThrowUtils.fail, so bind either returns a
        // complete binding or does not return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
