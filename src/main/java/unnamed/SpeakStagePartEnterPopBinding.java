/*
 * Holds the title and the confirm and cancel labels of the enter-part pop layout under one root.
 * inflate builds the layout and passes its root to bind, which looks up the three ids in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binding of speak_stage_part_enter_pop_view (the pop SpeakStagePartEnterPop). */
public final class SpeakStagePartEnterPopBinding {
    private final LinearLayout rootView;

    public final TextView tvTitle;

    public final TextView tvBtnConfirm;

    public final TextView tvBtnCancel;

    private SpeakStagePartEnterPopBinding(LinearLayout rootView, TextView tvTitle, TextView tvBtnConfirm, TextView tvBtnCancel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvBtnConfirm = tvBtnConfirm;
        this.tvBtnCancel = tvBtnCancel;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakStagePartEnterPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching lets it supply layout parameters; attaching is
        // left to the check below.
        View root = inflater.inflate(R.layout.speak_stage_part_enter_pop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakStagePartEnterPopBinding bind(View rootView) {
        int id;
        // Each failed check breaks out to the single throw, where id still names the lookup that
        // failed, e.g. tvBtnCancel if only the title and confirm label exist.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvBtnConfirm;
            TextView tvBtnConfirm = rootView.findViewById(id);
            if (tvBtnConfirm == null) {
                break missingId;
            }
            id = R.id.tvBtnCancel;
            TextView tvBtnCancel = rootView.findViewById(id);
            if (tvBtnCancel == null) {
                break missingId;
            }
            return new SpeakStagePartEnterPopBinding((LinearLayout) rootView, tvTitle, tvBtnConfirm, tvBtnCancel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
