/*
 * Gives typed access to one challenge row's hint icon and its two text views. inflate builds the
 * row's layout from resources and hands it to bind. bind looks up ivHint, tvZh and tvTranslate in
 * that order and builds the object only when all three are found; otherwise the first missing id
 * is reported through ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One challenge of the AI dialogue guide (scene_ai_challenge_item_view). */
public final class SceneAiChallengeItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivHint;
    public final TextView tvZh;
    public final TextView tvTranslate;

    private SceneAiChallengeItemBinding(LinearLayout rootView, ImageView ivHint, TextView tvZh, TextView tvTranslate) {
        this.rootView = rootView;
        this.ivHint = ivHint;
        this.tvZh = tvZh;
        this.tvTranslate = tvTranslate;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SceneAiChallengeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row itself while still letting a non-null
        // parent supply its layout params. The addView below then attaches it only when asked, so
        // a null parent needs attachToParent false.
        View root = inflater.inflate(R.layout.scene_ai_challenge_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneAiChallengeItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivHint;
            ImageView ivHintView = ViewBindings.findChildViewById(rootView, id);
            if (ivHintView == null) {
                break missingId;
            }
            ImageView ivHint = ivHintView;

            id = R.id.tvZh;
            TextView tvZhView = ViewBindings.findChildViewById(rootView, id);
            if (tvZhView == null) {
                break missingId;
            }
            TextView tvZh = tvZhView;

            id = R.id.tvTranslate;
            TextView tvTranslateView = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateView == null) {
                break missingId;
            }
            TextView tvTranslate = tvTranslateView;

            return new SceneAiChallengeItemBinding((LinearLayout) rootView, ivHint, tvZh, tvTranslate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns, and then the caller gets null instead of a
        // binding.
        return null;
    }
}
