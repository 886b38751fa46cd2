/*
 * Binds the scene video study layout's views into typed public fields, so the page can reach them
 * without repeated lookups. inflate builds the layout from R.layout.scene_video_study_view and
 * hands it to bind. bind looks up each required id in a fixed order, wraps the control bar's view
 * in its own binding and builds the object through the private constructor. The lookup stops at
 * the first missing view and hands that view's resource name to ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.kingbogo.superplayer.view.SuperPlayerView;
import com.quatelix.basiclib.widget.LoadStatesSwitchView;

/** The scene video study page (scene_video_study_view): video with its controller, control bar, subtitles list, exit, practice entry, loading state. */
public final class ActivityStudyVideoBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot. bind casts the given view to ConstraintLayout, so a
     * layout whose root is another type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final FrameLayout videoContainer;
    public final SuperPlayerView videoPlayer;
    public final RectVideoControllerView videoControllerView;
    /**
     * A nested binding made from the view with id controlBar, not a view itself; the control bar's
     * children are reached through it.
     */
    public final SceneVideoControlBarBinding controlBar;
    public final ImageView ivExit;
    public final TextView tvCategory;
    public final LoadStatesSwitchView loadingStatesView;
    public final View coverView;
    public final View subtitlePanel;
    public final RecyclerView rvSubtitles;

    /**
     * Private, so instances come only from bind, after it has found every argument non-null.
     */
    private ActivityStudyVideoBinding(ConstraintLayout rootView, FrameLayout videoContainer, SuperPlayerView videoPlayer, RectVideoControllerView videoControllerView, SceneVideoControlBarBinding controlBar, ImageView ivExit, TextView tvCategory, LoadStatesSwitchView loadingStatesView, View coverView, View subtitlePanel, RecyclerView rvSubtitles) {
        this.rootView = rootView;
        this.videoContainer = videoContainer;
        this.videoPlayer = videoPlayer;
        this.videoControllerView = videoControllerView;
        this.controlBar = controlBar;
        this.ivExit = ivExit;
        this.tvCategory = tvCategory;
        this.loadingStatesView = loadingStatesView;
        this.coverView = coverView;
        this.subtitlePanel = subtitlePanel;
        this.rvSubtitles = rvSubtitles;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityStudyVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the parent only supplies layout parameters and
        // the view is added by hand below. When attachToParent is true, parent must not be null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.scene_video_study_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityStudyVideoBinding bind(View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves id naming the
        // first missing view. For example, if videoPlayer is absent, the search never reaches
        // videoControllerView and id stays R.id.videoPlayer.
        missingId: {
            id = R.id.videoContainer;
            FrameLayout videoContainerView = ViewBindings.findChildViewById(rootView, id);
            if (videoContainerView == null) {
                break missingId;
            }
            FrameLayout videoContainer = videoContainerView;

            id = R.id.videoPlayer;
            SuperPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerView == null) {
                break missingId;
            }
            SuperPlayerView videoPlayer = videoPlayerView;

            id = R.id.videoControllerView;
            RectVideoControllerView videoControllerViewView = ViewBindings.findChildViewById(rootView, id);
            if (videoControllerViewView == null) {
                break missingId;
            }
            RectVideoControllerView videoControllerView = videoControllerViewView;

            id = R.id.controlBar;
            View controlBarView = ViewBindings.findChildViewById(rootView, id);
            if (controlBarView == null) {
                break missingId;
            }
            // The include's root, found by id, is handed to the nested binding's own bind; only
            // the null check above is made here.
            SceneVideoControlBarBinding controlBar = SceneVideoControlBarBinding.bind(controlBarView);

            id = R.id.ivExit;
            ImageView ivExitView = ViewBindings.findChildViewById(rootView, id);
            if (ivExitView == null) {
                break missingId;
            }
            ImageView ivExit = ivExitView;

            id = R.id.tvCategory;
            TextView tvCategoryView = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryView == null) {
                break missingId;
            }
            TextView tvCategory = tvCategoryView;

            id = R.id.loadingStatesView;
            LoadStatesSwitchView loadingStatesViewView = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatesViewView == null) {
                break missingId;
            }
            LoadStatesSwitchView loadingStatesView = loadingStatesViewView;

            id = R.id.coverView;
            View coverViewView = ViewBindings.findChildViewById(rootView, id);
            if (coverViewView == null) {
                break missingId;
            }
            View coverView = coverViewView;

            id = R.id.subtitlePanel;
            View subtitlePanelView = ViewBindings.findChildViewById(rootView, id);
            if (subtitlePanelView == null) {
                break missingId;
            }
            View subtitlePanel = subtitlePanelView;

            id = R.id.rvSubtitles;
            RecyclerView rvSubtitlesView = ViewBindings.findChildViewById(rootView, id);
            if (rvSubtitlesView == null) {
                break missingId;
            }
            RecyclerView rvSubtitles = rvSubtitlesView;

            // Reached only when all ten lookups have succeeded.
            return new ActivityStudyVideoBinding((ConstraintLayout) rootView, videoContainer, videoPlayer, videoControllerView, controlBar, ivExit, tvCategory, loadingStatesView, coverView, subtitlePanel, rvSubtitles);
        }
        // getResourceName gives the package:type/entry form, so in the example above the message
        // reads "Missing required view with ID: <package>:id/videoPlayer".
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; the caller then gets null instead of a binding.
        return null;
    }
}
