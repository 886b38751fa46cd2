/*
 * Binds the speak_dialog_answer_item_view layout: a tip text, an answer text, a progress bar, and
 * an action button made of a FrameLayout with an ImageView. inflate builds the layout and passes
 * it to bind. bind looks up the five views in order with View.findViewById and builds the binding
 * only if all are found. Unlike the bindings that use ViewBindings, it does not implement
 * ViewBinding, and a missing view throws NullPointerException directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Binding of speak_dialog_answer_item_view (the learner's recognised answer in SpeakSubjectSpeechDialogView). */
public final class SpeakDialogAnswerItemViewBinding {
    private final LinearLayout rootView;

    public final TextView tvTip;

    public final ProgressBar progressBar;

    public final TextView tvAnswer;

    public final FrameLayout btnAction;

    public final ImageView ivAction;

    private SpeakDialogAnswerItemViewBinding(LinearLayout rootView, TextView tvTip, ProgressBar progressBar, TextView tvAnswer, FrameLayout btnAction, ImageView ivAction) {
        this.rootView = rootView;
        this.tvTip = tvTip;
        this.progressBar = progressBar;
        this.tvAnswer = tvAnswer;
        this.btnAction = btnAction;
        this.ivAction = ivAction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakDialogAnswerItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent supplies only the layout params. The view is added
        // by hand when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.speak_dialog_answer_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakDialogAnswerItemViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvTip;
            // findViewById checks the root and all its descendants, so a match at any depth is
            // accepted.
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tvAnswer;
            TextView tvAnswer = rootView.findViewById(id);
            if (tvAnswer == null) {
                break missingId;
            }
            id = R.id.btnAction;
            FrameLayout btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.ivAction;
            ImageView ivAction = rootView.findViewById(id);
            if (ivAction == null) {
                break missingId;
            }
            return new SpeakDialogAnswerItemViewBinding((LinearLayout) rootView, tvTip, progressBar, tvAnswer, btnAction, ivAction);
        }
        // id is the one that failed, so the exception names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
