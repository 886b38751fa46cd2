/*
 * Wraps an inflated hsk_study_simple_view tree: back button, progress bar, audio switch, subject
 * container, scroll view, item container and action button. inflate builds the tree and passes it
 * to bind, which finds each view through ViewBindings.findChildViewById in field order. getRoot
 * returns the root as a ViewGroup for the ViewBinding interface. When a lookup returns null, bind
 * reports the view's resource name through ThrowUtils.fail and builds no binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/** Binding of hsk_study_simple_view (the HSK3 beginners' study room). */
public final class InitChineseStudyViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView backButton;

    public final ProgressBar progressBar;

    public final CompoundButton audioSwitch;

    public final FrameLayout subjectContainer;

    public final ScrollView scrollView;

    public final LinearLayout itemContainer;

    public final TextView actionButton;

    /**
     * Only bind calls this, once every lookup has returned a view.
     */
    private InitChineseStudyViewBinding(ViewGroup rootView, ImageView backButton, ProgressBar progressBar, CompoundButton audioSwitch, FrameLayout subjectContainer, ScrollView scrollView, LinearLayout itemContainer, TextView actionButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.progressBar = progressBar;
        this.audioSwitch = audioSwitch;
        this.subjectContainer = subjectContainer;
        this.scrollView = scrollView;
        this.itemContainer = itemContainer;
        this.actionButton = actionButton;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * The inflated view is added to parent by hand rather than through an attaching inflate, so
     * bind gets the layout root and not parent. parent must be non-null when attachToParent is
     * true.
     */
    public static InitChineseStudyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_study_simple_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InitChineseStudyViewBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first view not found.
        missingId: {
            // Some field names differ from their ids: ivHeadBack becomes backButton and
            // tvBtnAction becomes actionButton.
            id = R.id.ivHeadBack;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.audioSwitch;
            CompoundButton audioSwitch = ViewBindings.findChildViewById(rootView, id);
            if (audioSwitch == null) {
                break missingId;
            }
            id = R.id.subjectContainer;
            FrameLayout subjectContainer = ViewBindings.findChildViewById(rootView, id);
            if (subjectContainer == null) {
                break missingId;
            }
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.itemContainer;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }
            id = R.id.tvBtnAction;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // The root is cast to ViewGroup, so the layout root must be a ViewGroup or this throws
            // ClassCastException.
            return new InitChineseStudyViewBinding((ViewGroup) rootView, backButton, progressBar, audioSwitch, subjectContainer, scrollView, itemContainer, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name. For example, if the switch is absent, the
        // name ends in id/audioSwitch.
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
