/*
 * Binds the scene_intensive_read_view layout: a ViewPager2, a ViewSwitcher, a nested control bar
 * and a SceneSpeechOptView under a LinearLayout root. inflate builds the layout and hands it to
 * bind, which checks the four children in order and returns a binding only when each is present.
 * The control bar is not kept as a plain view. It is wrapped in its own
 * SceneIntensiveControlBarBinding, so callers reach its buttons through controlBar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;
import androidx.viewpager2.widget.ViewPager2;
import com.quatelix.maincourse.scenecourse.widget.SceneSpeechOptView;

/** The scene intensive-reading page (scene_intensive_read_view): the subtitles' pager, and below it the control bar or the speech input. */
public final class SceneIntensiveReadBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewPager2 viewPager;
    public final ViewSwitcher bottomSwitcher;
    public final SceneIntensiveControlBarBinding controlBar;
    public final SceneSpeechOptView speechOpt;

    private SceneIntensiveReadBinding(LinearLayout rootView, ViewPager2 viewPager, ViewSwitcher bottomSwitcher, SceneIntensiveControlBarBinding controlBar, SceneSpeechOptView speechOpt) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.bottomSwitcher = bottomSwitcher;
        this.controlBar = controlBar;
        this.speechOpt = speechOpt;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SceneIntensiveReadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies only the layout params here. The view is added to parent by hand below
        // when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.scene_intensive_read_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneIntensiveReadBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.viewPager;
            ViewPager2 viewPagerView = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerView == null) {
                break missingId;
            }
            ViewPager2 viewPager = viewPagerView;

            id = R.id.bottomSwitcher;
            ViewSwitcher bottomSwitcherView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSwitcherView == null) {
                break missingId;
            }
            ViewSwitcher bottomSwitcher = bottomSwitcherView;

            id = R.id.controlBar;
            // Looked up as a plain View because its type is checked by the nested bind. It must be
            // a LinearLayout holding all five bar controls, and a control missing there is
            // reported with the bar's own id, not R.id.controlBar.
            View controlBarView = ViewBindings.findChildViewById(rootView, id);
            if (controlBarView == null) {
                break missingId;
            }
            SceneIntensiveControlBarBinding controlBar = SceneIntensiveControlBarBinding.bind(controlBarView);

            id = R.id.speechOpt;
            SceneSpeechOptView speechOptView = ViewBindings.findChildViewById(rootView, id);
            if (speechOptView == null) {
                break missingId;
            }
            SceneSpeechOptView speechOpt = speechOptView;

            return new SceneIntensiveReadBinding((LinearLayout) rootView, viewPager, bottomSwitcher, controlBar, speechOpt);
        }
        // id is the last id assigned before the break, so the message names the first absent
        // child.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
