/*
 * Holds typed references to the speaker bar's play button, speaker animation view and speed label,
 * all found under one root. inflate builds the layout and hands its root to bind; bind searches
 * the three ids in order and throws a NullPointerException naming the first one it cannot find,
 * before any binding object exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;

/** Binding of speak_dialog_speaker_bar_view (the subject audio's speaker and speed in SpeakSubjectSpeechDialogView). */
public final class SpeakDialogSpeakerBarViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout btnPlay;

    public final AnimStatesSwitchView speakerAnimView;

    public final TextView tvSpeed;

    private SpeakDialogSpeakerBarViewBinding(LinearLayout rootView, FrameLayout btnPlay, AnimStatesSwitchView speakerAnimView, TextView tvSpeed) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.speakerAnimView = speakerAnimView;
        this.tvSpeed = tvSpeed;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakDialogSpeakerBarViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout parameters only; attaching happens below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.speak_dialog_speaker_bar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakDialogSpeakerBarViewBinding bind(View rootView) {
        int id;
        // id is updated before each search so the throw after the block reports the resource name
        // of the lookup that failed, e.g. a layout without tvSpeed fails after btnPlay and
        // speakerAnimView were found.
        missingId: {
            id = R.id.btnPlay;
            FrameLayout btnPlay = rootView.findViewById(id);
            if (btnPlay == null) {
                break missingId;
            }
            id = R.id.speakerAnimView;
            AnimStatesSwitchView speakerAnimView = rootView.findViewById(id);
            if (speakerAnimView == null) {
                break missingId;
            }
            id = R.id.tvSpeed;
            TextView tvSpeed = rootView.findViewById(id);
            if (tvSpeed == null) {
                break missingId;
            }
            return new SpeakDialogSpeakerBarViewBinding((LinearLayout) rootView, btnPlay, speakerAnimView, tvSpeed);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
