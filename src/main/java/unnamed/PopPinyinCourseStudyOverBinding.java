/*
 * Binds the five named children of the course-finished pop layout to fields; inflate creates the
 * layout first, and bind does the lookups. bind checks the back icon, the action button and the
 * three background views in that order and throws NullPointerException naming the first one
 * absent. Otherwise it passes the root, cast to FrameLayout, and all five views to the private
 * constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of pinyin_course_study_over_view (the pinyin course's "course finished" pop: PinyinCourseStudyOverPop). */
public final class PopPinyinCourseStudyOverBinding {
    private final FrameLayout rootView;

    public final ImageView ivBack;

    public final TextView btnAction;

    /**
     * vContentBg, vInnerBg and vTopGradient are typed as plain View, so only base View methods are
     * available through them.
     */
    public final View vContentBg;

    public final View vInnerBg;

    public final View vTopGradient;

    private PopPinyinCourseStudyOverBinding(FrameLayout rootView, ImageView ivBack, TextView btnAction, View vContentBg, View vInnerBg, View vTopGradient) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.btnAction = btnAction;
        this.vContentBg = vContentBg;
        this.vInnerBg = vInnerBg;
        this.vTopGradient = vTopGradient;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach false keeps the returned view the layout root, which bind needs; the
     * manual addView then attaches it when asked, so parent must be non-null in that case.
     */
    public static PopPinyinCourseStudyOverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pinyin_course_study_over_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopPinyinCourseStudyOverBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.btnAction;
            TextView btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.vContentBg;
            View vContentBg = rootView.findViewById(id);
            if (vContentBg == null) {
                break missingId;
            }
            id = R.id.vInnerBg;
            View vInnerBg = rootView.findViewById(id);
            if (vInnerBg == null) {
                break missingId;
            }
            id = R.id.vTopGradient;
            View vTopGradient = rootView.findViewById(id);
            if (vTopGradient == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout; otherwise
            // ClassCastException is thrown here.
            return new PopPinyinCourseStudyOverBinding((FrameLayout) rootView, ivBack, btnAction, vContentBg, vInnerBg, vTopGradient);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
