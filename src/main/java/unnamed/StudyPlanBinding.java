/*
 * Binds the study-plan page: inflate builds the layout and bind fetches the confirm and reset
 * TextViews by id, in that order, through ViewBindings.findChildViewById. If either is absent, no
 * binding is made and its resource name goes to ThrowUtils.fail in a message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The study-plan page (ac_study_plan): the list of plans, reset and confirm. */
public final class StudyPlanBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final TextView confirmContainer;

    public final TextView resetContainer;

    private StudyPlanBinding(ViewGroup rootView, TextView confirmContainer, TextView resetContainer) {
        this.rootView = rootView;
        this.confirmContainer = confirmContainer;
        this.resetContainer = resetContainer;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * Inflated unattached, so the parent only supplies layout params; it is added to parent
     * afterwards only when attachToParent is true.
     */
    public static StudyPlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ac_study_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StudyPlanBinding bind(View rootView) {
        // Set before each lookup, so on a failed lookup the id left here is the one named in the
        // message.
        int id;
        missingId: {
            id = R.id.confirmContainer;
            TextView confirmContainer = ViewBindings.findChildViewById(rootView, id);
            if (confirmContainer == null) {
                break missingId;
            }
            id = R.id.resetContainer;
            TextView resetContainer = ViewBindings.findChildViewById(rootView, id);
            if (resetContainer == null) {
                break missingId;
            }
            return new StudyPlanBinding((ViewGroup) rootView, confirmContainer, resetContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
