/*
 * Binds the video study screen, holding the player, its overlays, the toolbar controls, the
 * subtitle list and the exercise button as typed fields. inflate builds the layout and passes its
 * root to bind; bind searches fourteen ids in field order and constructs the holder once all are
 * present. A missing id stops the search with a NullPointerException naming that resource. The
 * root is a FrameLayout, so getRoot returns that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.kingbogo.superplayer.view.SuperPlayerView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import com.quatelix.basiclib.widget.LoadStatesSwitchView;

/** Binding of speak_video_study_view (the speak course's video lesson: SpeakVideoStudyView). */
public final class SpeakVideoStudyBinding {
    /**
     * Kept private; callers add or remove the whole screen through getRoot, and a root that is not
     * a FrameLayout fails the cast in bind.
     */
    private final FrameLayout rootView;

    public final SuperPlayerView videoView;

    public final ImageView ivPlayState;

    public final LoadStatesSwitchView loadStatesView;

    public final ImageView ivBack;

    public final LinearLayout llToolbar;

    public final ImageView ivTranslateSwitch;

    public final TextView tvSpeed;

    /**
     * Typed as the AppCompat SwitchCompat, so the layout must use that class or a subclass under
     * switchSpell or bind fails with a ClassCastException.
     */
    public final SwitchCompat switchSpell;

    public final LinearLayout llLoop;

    public final ImageView ivLoop;

    public final TextView tvLoop;

    /**
     * The subtitle list is bound as a RecyclerView; this class sets neither its adapter nor its
     * layout manager, so whoever uses the binding has to.
     */
    public final RecyclerView rvSubtitles;

    public final LinearLayout hintLayout;

    public final LayerSelectorContainer btnStarExercises;

    private SpeakVideoStudyBinding(FrameLayout rootView, SuperPlayerView videoView, ImageView ivPlayState, LoadStatesSwitchView loadStatesView, ImageView ivBack, LinearLayout llToolbar, ImageView ivTranslateSwitch, TextView tvSpeed, SwitchCompat switchSpell, LinearLayout llLoop, ImageView ivLoop, TextView tvLoop, RecyclerView rvSubtitles, LinearLayout hintLayout, LayerSelectorContainer btnStarExercises) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.ivPlayState = ivPlayState;
        this.loadStatesView = loadStatesView;
        this.ivBack = ivBack;
        this.llToolbar = llToolbar;
        this.ivTranslateSwitch = ivTranslateSwitch;
        this.tvSpeed = tvSpeed;
        this.switchSpell = switchSpell;
        this.llLoop = llLoop;
        this.ivLoop = ivLoop;
        this.tvLoop = tvLoop;
        this.rvSubtitles = rvSubtitles;
        this.hintLayout = hintLayout;
        this.btnStarExercises = btnStarExercises;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SpeakVideoStudyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters at inflation; adding the root to it is done
        // below when attachToParent is true.
        View root = inflater.inflate(R.layout.speak_video_study_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakVideoStudyBinding bind(View rootView) {
        int id;
        // Every lookup sets id first and breaks to the common throw on null, so e.g. a layout
        // lacking rvSubtitles reports that name after the first eleven views were found.
        missingId: {
            id = R.id.videoView;
            SuperPlayerView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }
            id = R.id.ivPlayState;
            ImageView ivPlayState = rootView.findViewById(id);
            if (ivPlayState == null) {
                break missingId;
            }
            id = R.id.loadStatesView;
            LoadStatesSwitchView loadStatesView = rootView.findViewById(id);
            if (loadStatesView == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.llToolbar;
            LinearLayout llToolbar = rootView.findViewById(id);
            if (llToolbar == null) {
                break missingId;
            }
            id = R.id.ivTranslateSwitch;
            ImageView ivTranslateSwitch = rootView.findViewById(id);
            if (ivTranslateSwitch == null) {
                break missingId;
            }
            id = R.id.tvSpeed;
            TextView tvSpeed = rootView.findViewById(id);
            if (tvSpeed == null) {
                break missingId;
            }
            id = R.id.switchSpell;
            SwitchCompat switchSpell = rootView.findViewById(id);
            if (switchSpell == null) {
                break missingId;
            }
            id = R.id.llLoop;
            LinearLayout llLoop = rootView.findViewById(id);
            if (llLoop == null) {
                break missingId;
            }
            id = R.id.ivLoop;
            ImageView ivLoop = rootView.findViewById(id);
            if (ivLoop == null) {
                break missingId;
            }
            id = R.id.tvLoop;
            TextView tvLoop = rootView.findViewById(id);
            if (tvLoop == null) {
                break missingId;
            }
            id = R.id.rvSubtitles;
            RecyclerView rvSubtitles = rootView.findViewById(id);
            if (rvSubtitles == null) {
                break missingId;
            }
            id = R.id.hintLayout;
            LinearLayout hintLayout = rootView.findViewById(id);
            if (hintLayout == null) {
                break missingId;
            }
            id = R.id.btnStarExercises;
            LayerSelectorContainer btnStarExercises = rootView.findViewById(id);
            if (btnStarExercises == null) {
                break missingId;
            }
            // Only reached when all fourteen lookups succeeded; the cast of the root to
            // FrameLayout is the last check that can fail.
            return new SpeakVideoStudyBinding((FrameLayout) rootView, videoView, ivPlayState, loadStatesView, ivBack, llToolbar, ivTranslateSwitch, tvSpeed, switchSpell, llLoop, ivLoop, tvLoop, rvSubtitles, hintLayout, btnStarExercises);
        }
        // The message joins a fixed prefix with the resource name of id, e.g. the full name of
        // hintLayout when that child is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
