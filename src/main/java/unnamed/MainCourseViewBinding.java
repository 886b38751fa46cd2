package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** The course home (main_course_view): its header and the list of theme courses. */
public final class MainCourseViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView rvContent;

    private MainCourseViewBinding(ConstraintLayout rootView, RecyclerView rvContent) {
        this.rootView = rootView;
        this.rvContent = rvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainCourseViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.quatelix.maincourse.R.layout.main_course_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainCourseViewBinding bind(View rootView) {
        int id = R.id.rvContent;
        RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
        if (rvContent != null) {
            return new MainCourseViewBinding((ConstraintLayout) rootView, rvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
