/*
 * Binding for common_speech_action_view, a merge layout. inflate adds the layout's views straight
 * into the parent, and bind then finds the five views under that parent. If any view is missing,
 * bind throws a NullPointerException that names the first one not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binding of common_speech_action_view (a merge layout: its views go into the parent). */
public final class ActionViewBinding {
    private final ViewGroup rootView;

    public final TextView actionButton;

    public final TextView reRecordButton;

    public final TextView hintText;

    public final LinearLayout speechAnimLayout;

    public final TextView timeCountText;

    private ActionViewBinding(ViewGroup rootView, TextView actionButton, TextView reRecordButton,
            TextView hintText, LinearLayout speechAnimLayout, TextView timeCountText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.reRecordButton = reRecordButton;
        this.hintText = hintText;
        this.speechAnimLayout = speechAnimLayout;
        this.timeCountText = timeCountText;
    }

    /**
     * Returns the parent given to inflate or bind, because the merged views have no root of their
     * own.
     */
    public ViewGroup getRoot() {
        return rootView;
    }

    public static ActionViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout needs a parent to inflate into, so a null parent is refused at once.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // No attachToRoot flag is passed, and with a non-null parent LayoutInflater attaches the
        // views, which is what a merge layout requires.
        inflater.inflate(R.layout.common_speech_action_view, parent);
        // bind receives the parent itself, since the merged views become the parent's children.
        return bind(parent);
    }

    public static ActionViewBinding bind(ViewGroup rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            // The actionButton field is found under the id tvBtnAction.
            id = R.id.tvBtnAction;
            TextView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.reRecordButton;
            TextView reRecordButton = rootView.findViewById(id);
            if (reRecordButton == null) {
                break missingId;
            }
            id = R.id.hintText;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }
            id = R.id.speechAnimLayout;
            LinearLayout speechAnimLayout = rootView.findViewById(id);
            if (speechAnimLayout == null) {
                break missingId;
            }
            id = R.id.timeCountText;
            TextView timeCountText = rootView.findViewById(id);
            if (timeCountText == null) {
                break missingId;
            }
            return new ActionViewBinding(rootView, actionButton, reRecordButton, hintText,
                    speechAnimLayout, timeCountText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Here the failure is thrown directly as a NullPointerException that carries the missing
        // view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
