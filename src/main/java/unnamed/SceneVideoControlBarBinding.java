/*
 * Binds the scene_video_control_bar layout: four ImageViews for translate, previous, play state
 * and next, and a TextView for speed, under a LinearLayout root. inflate builds the layout and
 * passes it to bind, which can also be used on a view inflated elsewhere. bind looks up the five
 * controls in that order and stops at the first absent one, so a binding exists only when all five
 * are present. Otherwise the missing view's resource name goes to ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The scene video page's control bar (scene_video_control_bar): translate, previous, play state, next, speed. */
public final class SceneVideoControlBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivTranslate;
    public final ImageView ivPrevious;
    public final ImageView ivPlayState;
    public final ImageView ivNext;
    public final TextView tvSpeedAdj;

    private SceneVideoControlBarBinding(LinearLayout rootView, ImageView ivTranslate, ImageView ivPrevious, ImageView ivPlayState, ImageView ivNext, TextView tvSpeedAdj) {
        this.rootView = rootView;
        this.ivTranslate = ivTranslate;
        this.ivPrevious = ivPrevious;
        this.ivPlayState = ivPlayState;
        this.ivNext = ivNext;
        this.tvSpeedAdj = tvSpeedAdj;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SceneVideoControlBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent set the layout params while the add is
        // done by hand below. A true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.scene_video_control_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneVideoControlBarBinding bind(View rootView) {
        // Reassigned before each lookup so that, after a break, it names the first control not
        // found. For example, it is R.id.ivNext when the first three were found.
        int id;
        missingId: {
            id = R.id.ivTranslate;
            ImageView ivTranslateView = ViewBindings.findChildViewById(rootView, id);
            if (ivTranslateView == null) {
                break missingId;
            }
            ImageView ivTranslate = ivTranslateView;

            id = R.id.ivPrevious;
            ImageView ivPreviousView = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviousView == null) {
                break missingId;
            }
            ImageView ivPrevious = ivPreviousView;

            id = R.id.ivPlayState;
            ImageView ivPlayStateView = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayStateView == null) {
                break missingId;
            }
            ImageView ivPlayState = ivPlayStateView;

            id = R.id.ivNext;
            ImageView ivNextView = ViewBindings.findChildViewById(rootView, id);
            if (ivNextView == null) {
                break missingId;
            }
            ImageView ivNext = ivNextView;

            id = R.id.tvSpeedAdj;
            TextView tvSpeedAdjView = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedAdjView == null) {
                break missingId;
            }
            TextView tvSpeedAdj = tvSpeedAdjView;

            // The cast requires the root to be a LinearLayout; another root type throws
            // ClassCastException.
            return new SceneVideoControlBarBinding((LinearLayout) rootView, ivTranslate, ivPrevious, ivPlayState, ivNext, tvSpeedAdj);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
