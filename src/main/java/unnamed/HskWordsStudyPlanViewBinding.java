/*
 * Wraps an inflated hsk_words_study_plan_view tree. inflate builds it and passes it to bind, which
 * finds the title bar, list, bottom bar, selected-count text and start button by id. The title bar
 * is bound in turn through PartHeaderBinding.bind, which does its own lookups inside it. If a view
 * is missing, bind throws a NullPointerException naming that view's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of hsk_words_study_plan_view (a word course's study plan: HskWordCourseStudyPlanView). */
public final class HskWordsStudyPlanViewBinding {
    private final LinearLayout rootView;

    public final PartHeaderBinding titleBar;

    public final RecyclerView recyclerView;

    public final LinearLayout bottomBar;

    public final TextView selectedCountText;

    public final TextView startButton;

    private HskWordsStudyPlanViewBinding(LinearLayout rootView, PartHeaderBinding titleBar, RecyclerView recyclerView, LinearLayout bottomBar, TextView selectedCountText, TextView startButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.selectedCountText = selectedCountText;
        this.startButton = startButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated without attaching and added afterwards, so bind receives the layout's
     * own root. With attachToParent true, parent must not be null.
     */
    public static HskWordsStudyPlanViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.quatelix.maincourse.R.layout.hsk_words_study_plan_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskWordsStudyPlanViewBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so after a break it holds the id of the first view
        // that was not found.
        missingId: {
            id = R.id.titleBar;
            // This view is kept as a plain View at this point. It is wrapped by
            // PartHeaderBinding.bind in the return below, which looks up and checks the views
            // inside it.
            View titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.bottomBar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.selectedCountText;
            TextView selectedCountText = rootView.findViewById(id);
            if (selectedCountText == null) {
                break missingId;
            }
            id = R.id.startButton;
            TextView startButton = rootView.findViewById(id);
            if (startButton == null) {
                break missingId;
            }
            return new HskWordsStudyPlanViewBinding((LinearLayout) rootView, PartHeaderBinding.bind(titleBar), recyclerView, bottomBar, selectedCountText, startButton);
        }
        // getResourceName gives the full package:type/entry name. For example, if the start button
        // is missing, the name ends in id/startButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
