/*
 * Binds the scene_question_video_hint_view layout, giving typed access to a SuperPlayerView, a
 * question TextView and a SpellTypesettingView. inflate builds the layout and passes it to bind.
 * bind finds the three views in order and builds the binding only when all are found; otherwise it
 * passes the missing view's resource name to ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.kingbogo.superplayer.view.SuperPlayerView;
import com.quatelix.basiclib.widget.SpellTypesettingView;

/** A scene practice question's question part (scene_question_video_hint_view): the scene video, the question and its text with pinyin. */
public final class SceneQuestionVideoHintBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final SuperPlayerView videoPlayer;
    public final TextView tvQuestion;
    public final SpellTypesettingView spellWordView;

    private SceneQuestionVideoHintBinding(ViewGroup rootView, SuperPlayerView videoPlayer, TextView tvQuestion, SpellTypesettingView spellWordView) {
        this.rootView = rootView;
        this.videoPlayer = videoPlayer;
        this.tvQuestion = tvQuestion;
        this.spellWordView = spellWordView;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static SceneQuestionVideoHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is added to parent by hand after inflation, and only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.scene_question_video_hint_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneQuestionVideoHintBinding bind(View rootView) {
        // Assigned before each lookup, so on a break it names the first missing view. For example,
        // with videoPlayer found and tvQuestion absent, it is R.id.tvQuestion.
        int id;
        missingId: {
            id = R.id.videoPlayer;
            SuperPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }
            id = R.id.tvQuestion;
            TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }
            id = R.id.spellWordView;
            SpellTypesettingView spellWordView = ViewBindings.findChildViewById(rootView, id);
            if (spellWordView == null) {
                break missingId;
            }
            // The root only needs to be a ViewGroup here, not a specific layout class.
            return new SceneQuestionVideoHintBinding((ViewGroup) rootView, videoPlayer, tvQuestion, spellWordView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
