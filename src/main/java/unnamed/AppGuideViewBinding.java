/*
 * Holds the app guide's pager, indicator and done button. It either inflates app_guide_view itself
 * or binds a root that is already inflated. bind looks up the three ids in order and reports the
 * first missing one through ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

/** The app guide (app_guide_view): its pages, the page indicator, the done button. */
public final class AppGuideViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ViewPager2 vpGuide;

    /**
     * A LinearLayout, so indicator marks can be added to it as children; the binding adds none
     * itself.
     */
    public final LinearLayout vGuideIndicator;

    public final TextView btnDone;

    private AppGuideViewBinding(ViewGroup rootView, ViewPager2 vpGuide, LinearLayout vGuideIndicator, TextView btnDone) {
        this.rootView = rootView;
        this.vpGuide = vpGuide;
        this.vGuideIndicator = vGuideIndicator;
        this.btnDone = btnDone;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static AppGuideViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only gives layout parameters. With
        // attachToParent true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.app_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppGuideViewBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so a break reports the missing view. For example, with
        // btnDone absent the message names btnDone.
        missingId: {
            id = R.id.vpGuide;
            ViewPager2 vpGuide = ViewBindings.findChildViewById(rootView, id);
            if (vpGuide == null) {
                break missingId;
            }
            id = R.id.vGuideIndicator;
            LinearLayout vGuideIndicator = ViewBindings.findChildViewById(rootView, id);
            if (vGuideIndicator == null) {
                break missingId;
            }
            id = R.id.btnDone;
            TextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            return new AppGuideViewBinding((ViewGroup) rootView, vpGuide, vGuideIndicator, btnDone);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; the caller then gets null.
        return null;
    }
}
