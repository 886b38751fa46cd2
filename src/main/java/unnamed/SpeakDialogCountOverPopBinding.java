/*
 * Binds the speak_dialog_count_over_pop_view layout, a LinearLayout holding a title TextView and a
 * confirm TextView. inflate builds it and calls bind, which finds both by id and throws
 * NullPointerException naming the first one that is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binding of speak_dialog_count_over_pop_view (the pop SpeakDialogCountOverHintPop). */
public final class SpeakDialogCountOverPopBinding {
    private final LinearLayout rootView;

    public final TextView tvTitle;

    public final TextView tvBtnConfirm;

    private SpeakDialogCountOverPopBinding(LinearLayout rootView, TextView tvTitle, TextView tvBtnConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvBtnConfirm = tvBtnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakDialogCountOverPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below rather than by the inflater, so parent may be null
        // only when attachToParent is false.
        View root = inflater.inflate(R.layout.speak_dialog_count_over_pop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakDialogCountOverPopBinding bind(View rootView) {
        int id;
        // Checked in order: if tvTitle is missing, tvBtnConfirm is never looked up.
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
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new SpeakDialogCountOverPopBinding((LinearLayout) rootView, tvTitle, tvBtnConfirm);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
