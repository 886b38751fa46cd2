/*
 * Binds one inflated layout to four typed child views and its LinearLayout root. inflate builds
 * the tree and passes the root to bind, which either resolves every ID or throws a
 * NullPointerException naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binding of hsk_study_room_view (an HSK study room: progress, the subject shown, load and end states). */
public final class HskStudyRoomViewBinding {
    private final LinearLayout rootView;

    public final TextView tvProgress;

    public final FrameLayout subjectContainer;

    public final TextView tvState;

    public final TextView btnAction;

    private HskStudyRoomViewBinding(LinearLayout rootView, TextView tvProgress, FrameLayout subjectContainer, TextView tvState, TextView btnAction) {
        this.rootView = rootView;
        this.tvProgress = tvProgress;
        this.subjectContainer = subjectContainer;
        this.tvState = tvState;
        this.btnAction = btnAction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so the call returns the layout root. Attaching, if asked for, is done by
     * addView, which needs a non-null parent.
     */
    public static HskStudyRoomViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_study_room_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskStudyRoomViewBinding bind(View rootView) {
        int id;
        // id keeps the ID of the lookup in progress, so a break leaves the failing one behind for
        // the message.
        missingId: {
            id = R.id.tvProgress;
            TextView tvProgress = rootView.findViewById(id);
            if (tvProgress == null) {
                break missingId;
            }
            id = R.id.subjectContainer;
            FrameLayout subjectContainer = rootView.findViewById(id);
            if (subjectContainer == null) {
                break missingId;
            }
            id = R.id.tvState;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }
            id = R.id.btnAction;
            TextView btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }
            return new HskStudyRoomViewBinding((LinearLayout) rootView, tvProgress, subjectContainer, tvState, btnAction);
        }
        // Only reached through a break; the resource name of id identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
