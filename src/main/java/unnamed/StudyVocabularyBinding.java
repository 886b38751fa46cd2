/*
 * Holds the views of the study_vocabulary_view layout, whose root is a ViewFlipper that carries
 * both the sentence-choosing page and the studying page. inflate builds the layout and passes its
 * root to bind. bind looks up the title, the study button, the sentence list, the count labels and
 * the content container in that order, and stops at the first id not found. The flipper serves as
 * both the root and the public viewFlipper field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;

/** A lesson's sentence study (study_vocabulary_view): the choosing page and the studying page in a flipper. */
public final class StudyVocabularyBinding implements ViewBinding {
    private final ViewFlipper rootView;
    /**
     * The same object as rootView, made public so callers can switch the flipper between its
     * pages.
     */
    public final ViewFlipper viewFlipper;
    public final TextView tvTitle;
    public final TextView btnStudy;
    public final RecyclerView rvSentences;
    public final TextView tvTotalCount;
    public final TextView tvLearnLabel;
    public final TextView tvSelectedCount;
    public final FrameLayout flContainer;

    private StudyVocabularyBinding(ViewFlipper rootView, TextView tvTitle, TextView btnStudy, RecyclerView rvSentences, TextView tvTotalCount, TextView tvLearnLabel, TextView tvSelectedCount, FrameLayout flContainer) {
        this.rootView = rootView;
        this.viewFlipper = rootView;
        this.tvTitle = tvTitle;
        this.btnStudy = btnStudy;
        this.rvSentences = rvSentences;
        this.tvTotalCount = tvTotalCount;
        this.tvLearnLabel = tvLearnLabel;
        this.tvSelectedCount = tvSelectedCount;
        this.flContainer = flContainer;
    }

    @Override
    public ViewFlipper getRoot() {
        return rootView;
    }

    /**
     * Inflating without attaching lets the parent's layout params apply; parent must be non-null
     * when attachToParent is true, since addView is then called on it.
     */
    public static StudyVocabularyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.quatelix.maincourse.R.layout.study_vocabulary_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StudyVocabularyBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so after a break it names the view that was absent;
        // if rvSentences is missing, the message names rvSentences even though the title and
        // button were found.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.btnStudy;
            TextView btnStudy = ViewBindings.findChildViewById(rootView, id);
            if (btnStudy == null) {
                break missingId;
            }

            id = R.id.rvSentences;
            RecyclerView rvSentences = ViewBindings.findChildViewById(rootView, id);
            if (rvSentences == null) {
                break missingId;
            }

            id = R.id.tvTotalCount;
            TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalCount == null) {
                break missingId;
            }

            id = R.id.tvLearnLabel;
            TextView tvLearnLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnLabel == null) {
                break missingId;
            }

            id = R.id.tvSelectedCount;
            TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            // The root is cast to ViewFlipper; a layout whose root is not a flipper throws
            // ClassCastException here, after all seven lookups have succeeded.
            return new StudyVocabularyBinding((ViewFlipper) rootView, tvTitle, btnStudy, rvSentences, tvTotalCount, tvLearnLabel, tvSelectedCount, flContainer);
        }
        // The stored id is turned into its full resource name so the failure message shows which
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only when ThrowUtils.fail returns instead of throwing.
        return null;
    }
}
