/*
 * Holds typed references to the five controls of the scene_intensive_control_bar layout, which has
 * a LinearLayout as its root. inflate builds that layout and passes it to bind. bind can also be
 * called on a view inflated elsewhere, as SceneIntensiveReadBinding does for its nested bar. bind
 * looks the controls up in a fixed order and stops at the first one that is absent, so a binding
 * is built only when all five are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The intensive-reading control bar (scene_intensive_control_bar): translate, previous, play, next, speed. */
public final class SceneIntensiveControlBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView translateView;
    public final ImageView preView;
    public final ImageView playView;
    public final ImageView nextView;
    public final TextView speedView;

    private SceneIntensiveControlBarBinding(LinearLayout rootView, ImageView translateView, ImageView preView, ImageView playView, ImageView nextView, TextView speedView) {
        this.rootView = rootView;
        this.translateView = translateView;
        this.preView = preView;
        this.playView = playView;
        this.nextView = nextView;
        this.speedView = speedView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SceneIntensiveControlBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so parent supplies only the layout params and the
        // view is added by hand below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.scene_intensive_control_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneIntensiveControlBarBinding bind(View rootView) {
        // id is set before each lookup, so after a break it holds the first missing control's id.
        // For example, it is R.id.playView if translate and previous were found but play was not.
        int id;
        missingId: {
            id = R.id.translateView;
            ImageView translateViewView = ViewBindings.findChildViewById(rootView, id);
            if (translateViewView == null) {
                break missingId;
            }
            ImageView translateView = translateViewView;

            id = R.id.preView;
            ImageView preViewView = ViewBindings.findChildViewById(rootView, id);
            if (preViewView == null) {
                break missingId;
            }
            ImageView preView = preViewView;

            id = R.id.playView;
            ImageView playViewView = ViewBindings.findChildViewById(rootView, id);
            if (playViewView == null) {
                break missingId;
            }
            ImageView playView = playViewView;

            id = R.id.nextView;
            ImageView nextViewView = ViewBindings.findChildViewById(rootView, id);
            if (nextViewView == null) {
                break missingId;
            }
            ImageView nextView = nextViewView;

            id = R.id.speedView;
            TextView speedViewView = ViewBindings.findChildViewById(rootView, id);
            if (speedViewView == null) {
                break missingId;
            }
            TextView speedView = speedViewView;

            // The cast needs the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new SceneIntensiveControlBarBinding((LinearLayout) rootView, translateView, preView, playView, nextView, speedView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
