/*
 * Gives typed access to the study target part of the AI dialogue guide: a hint icon, the target
 * and its translation. The guide's binding calls bind on the view it found for this part. inflate
 * instead builds the layout on its own and passes it to the same bind. bind needs all three ids
 * under the root and reports the first one that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The AI dialogue guide's study target (scene_ai_study_target_view): the target and its translation. */
public final class SceneAiStudyTargetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivHint;
    public final TextView tvTarget;
    public final TextView tvTargetTrans;

    private SceneAiStudyTargetBinding(LinearLayout rootView, ImageView ivHint, TextView tvTarget, TextView tvTargetTrans) {
        this.rootView = rootView;
        this.ivHint = ivHint;
        this.tvTarget = tvTarget;
        this.tvTargetTrans = tvTargetTrans;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SceneAiStudyTargetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_ai_study_target_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, ivHint first, so when several ids are missing only the first is
     * named.
     */
    public static SceneAiStudyTargetBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivHint;
            ImageView ivHintView = ViewBindings.findChildViewById(rootView, id);
            if (ivHintView == null) {
                break missingId;
            }
            ImageView ivHint = ivHintView;

            id = R.id.tvTarget;
            TextView tvTargetView = ViewBindings.findChildViewById(rootView, id);
            if (tvTargetView == null) {
                break missingId;
            }
            TextView tvTarget = tvTargetView;

            id = R.id.tvTargetTrans;
            TextView tvTargetTransView = ViewBindings.findChildViewById(rootView, id);
            if (tvTargetTransView == null) {
                break missingId;
            }
            TextView tvTargetTrans = tvTargetTransView;

            // The root must itself be a LinearLayout; for any other view type the cast fails with
            // ClassCastException.
            return new SceneAiStudyTargetBinding((LinearLayout) rootView, ivHint, tvTarget, tvTargetTrans);
        }
        // getResourceName turns the int id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
