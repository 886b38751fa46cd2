/*
 * Holds typed references to the animation image, hint, action button, finish button and timer text
 * of a record button layout. inflate builds the layout, adds it to the parent only when asked, and
 * hands the root to bind. bind finds the five views in a fixed order and builds the binding only
 * when all of them are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.libpag.PAGImageView;

/** Binding of common_anim_speech_opt_view (record/evaluate button with its countdown). */
public final class CommonAnimSpeechOptBinding {
    /**
     * The root must be a LinearLayout, because bind casts it to that type when it builds the
     * binding.
     */
    private final LinearLayout rootView;

    public final PAGImageView pagImageView;

    public final TextView hintText;

    public final TextView actionButton;

    public final TextView finishButton;

    public final TextView timerText;

    private CommonAnimSpeechOptBinding(LinearLayout rootView, PAGImageView pagImageView, TextView hintText, TextView actionButton, TextView finishButton, TextView timerText) {
        this.rootView = rootView;
        this.pagImageView = pagImageView;
        this.hintText = hintText;
        this.actionButton = actionButton;
        this.finishButton = finishButton;
        this.timerText = timerText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated against the parent for its layout params, without being attached. It
     * is added by hand only when attachToParent is true, and parent must then be non-null.
     */
    public static CommonAnimSpeechOptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_anim_speech_opt_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommonAnimSpeechOptBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // The labeled block jumps to the error path at the first null lookup, with id naming that
        // view. A layout without actionButton therefore reports actionButton, and finishButton and
        // timerText are never looked up.
        missingId: {
            id = R.id.pagImageView;
            PAGImageView pagImageView = rootView.findViewById(id);
            if (pagImageView == null) {
                break missingId;
            }
            id = R.id.hintText;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }
            id = R.id.actionButton;
            TextView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.finishButton;
            TextView finishButton = rootView.findViewById(id);
            if (finishButton == null) {
                break missingId;
            }
            id = R.id.timerText;
            TextView timerText = rootView.findViewById(id);
            if (timerText == null) {
                break missingId;
            }
            // The cast throws a ClassCastException if the root is not a LinearLayout, even when
            // all five views are found.
            return new CommonAnimSpeechOptBinding((LinearLayout) rootView, pagImageView, hintText, actionButton, finishButton, timerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
