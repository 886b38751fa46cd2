/*
 * Wraps one inflated layout and keeps direct references to seven of its child views, each looked
 * up once by ID so callers never search the tree again. inflate builds the view tree and passes
 * its root to bind. bind checks every required ID in a fixed order and calls the private
 * constructor only when all of them are found, so no half-filled instance can exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of hsk_embed_category_words_new_details_view (an HSK level's word courses: HskEmbedCategoryWordsNewDetailsView). */
public final class HskCategoryWordsBinding {
    /**
     * The layout's own root, reachable only through getRoot; bind casts it to ConstraintLayout, so
     * a root of any other type throws ClassCastException once all the lookups have passed.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout switchLevelView;

    public final View levelIndicator;

    public final ImageView hskTitleIcon;

    public final TextView subtitleText;

    public final ProgressBar learnProgressBar;

    public final TextView learnProgressText;

    public final RecyclerView wordsRecyclerView;

    private HskCategoryWordsBinding(ConstraintLayout rootView, LinearLayout switchLevelView, View levelIndicator, ImageView hskTitleIcon, TextView subtitleText, ProgressBar learnProgressBar, TextView learnProgressText, RecyclerView wordsRecyclerView) {
        this.rootView = rootView;
        this.switchLevelView = switchLevelView;
        this.levelIndicator = levelIndicator;
        this.hskTitleIcon = hskTitleIcon;
        this.subtitleText = subtitleText;
        this.learnProgressBar = learnProgressBar;
        this.learnProgressText = learnProgressText;
        this.wordsRecyclerView = wordsRecyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false and added by hand, because inflating with
     * attachToRoot true returns the parent instead of the new root, and bind needs the new root. A
     * null parent works only when attachToParent is false; otherwise addView is called on null.
     */
    public static HskCategoryWordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_embed_category_words_new_details_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskCategoryWordsBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so whichever lookup fails leaves its own ID in id when the
        // labelled block is left, and the error message names that view.
        missingId: {
            id = R.id.switchLevelView;
            LinearLayout switchLevelView = rootView.findViewById(id);
            if (switchLevelView == null) {
                break missingId;
            }
            id = R.id.levelIndicator;
            View levelIndicator = rootView.findViewById(id);
            if (levelIndicator == null) {
                break missingId;
            }
            id = R.id.hskTitleIcon;
            ImageView hskTitleIcon = rootView.findViewById(id);
            if (hskTitleIcon == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.learnProgressBar;
            ProgressBar learnProgressBar = rootView.findViewById(id);
            if (learnProgressBar == null) {
                break missingId;
            }
            id = R.id.learnProgressText;
            TextView learnProgressText = rootView.findViewById(id);
            if (learnProgressText == null) {
                break missingId;
            }
            // The field is wordsRecyclerView, but the view is looked up under R.id.recyclerView,
            // so renaming that ID in the layout breaks this lookup.
            id = R.id.recyclerView;
            RecyclerView wordsRecyclerView = rootView.findViewById(id);
            if (wordsRecyclerView == null) {
                break missingId;
            }
            return new HskCategoryWordsBinding((ConstraintLayout) rootView, switchLevelView, levelIndicator, hskTitleIcon, subtitleText, learnProgressBar, learnProgressText, wordsRecyclerView);
        }
        // The local String may share the label's name because Java keeps labels and variables in
        // separate namespaces. getResourceName gives the full name in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
