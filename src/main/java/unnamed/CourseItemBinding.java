/*
 * Holds typed references to the nine views of a scene course level item, and implements
 * ViewBinding through getRoot. inflate builds the layout from the maincourse module's resource,
 * attaches it when asked, and passes the root to bind. bind resolves each view through
 * ViewBindings.findChildViewById in a fixed order. When all nine are found it builds the holder;
 * when one is missing it passes a message naming that id's resource to ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A scene course level item (scene_course_level_infos_with_blank_item_view): top space, content with image, title icon, sub title, grade, learned count and progress. */
public final class CourseItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to ViewGroup, so the layout's top
     * element must be one.
     */
    private final ViewGroup rootView;
    public final View viewTopSpace;
    public final ViewGroup layoutContent;
    public final ImageView ivImage;
    public final ImageView ivTitleIcon;
    public final TextView tvSubTitle;
    public final TextView tvBelongGrade;
    public final ViewGroup layoutProgress;
    public final TextView tvLearnedCount;
    public final ProgressBar pbProgress;

    private CourseItemBinding(ViewGroup rootView, View viewTopSpace, ViewGroup layoutContent, ImageView ivImage, ImageView ivTitleIcon, TextView tvSubTitle, TextView tvBelongGrade, ViewGroup layoutProgress, TextView tvLearnedCount, ProgressBar pbProgress) {
        this.rootView = rootView;
        this.viewTopSpace = viewTopSpace;
        this.layoutContent = layoutContent;
        this.ivImage = ivImage;
        this.ivTitleIcon = ivTitleIcon;
        this.tvSubTitle = tvSubTitle;
        this.tvBelongGrade = tvBelongGrade;
        this.layoutProgress = layoutProgress;
        this.tvLearnedCount = tvLearnedCount;
        this.pbProgress = pbProgress;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout params to the inflated view even when it is not attached. With
     * attachToParent true the view is added to parent, which then must not be null.
     */
    public static CourseItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.quatelix.maincourse.R.layout.scene_course_level_infos_with_blank_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in field order, and the first one that comes back null ends the block, so no
     * later view is searched. For example, if tvBelongGrade is absent, id holds R.id.tvBelongGrade
     * when the block is left, and layoutProgress, tvLearnedCount and pbProgress are never looked
     * up.
     */
    public static CourseItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.viewTopSpace;
            View viewTopSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewTopSpace == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            ViewGroup layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivTitleIcon;
            ImageView ivTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleIcon == null) {
                break missingId;
            }

            id = R.id.tvSubTitle;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tvBelongGrade;
            TextView tvBelongGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvBelongGrade == null) {
                break missingId;
            }

            id = R.id.layoutProgress;
            ViewGroup layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress == null) {
                break missingId;
            }

            id = R.id.tvLearnedCount;
            TextView tvLearnedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnedCount == null) {
                break missingId;
            }

            id = R.id.pbProgress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            return new CourseItemBinding((ViewGroup) rootView, viewTopSpace, layoutContent, ivImage, ivTitleIcon, tvSubTitle, tvBelongGrade, layoutProgress, tvLearnedCount, pbProgress);
        }
        // The message is built from the id the failed lookup left behind. null is returned only
        // after ThrowUtils.fail has been called with that message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
