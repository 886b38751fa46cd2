/*
 * Holds the views of the ac_study_time layout, each looked up once by id. inflate builds the
 * layout and hands its root to bind, which finds the selected-time text, the preset list, the time
 * wheels and the confirm view in that order and stops at the first one not found. Callers read the
 * public fields directly once either factory returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

/** The study-time page (ac_study_time): the chosen time, the time presets, the time wheels, confirm. */
public final class StudyTimeBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final TextView selectedTimeText;

    public final RecyclerView recyclerView;

    public final TimeWheelLayout timePicker;

    public final TextView confirmView;

    private StudyTimeBinding(ViewGroup rootView, TextView selectedTimeText, RecyclerView recyclerView, TimeWheelLayout timePicker, TextView confirmView) {
        this.rootView = rootView;
        this.selectedTimeText = selectedTimeText;
        this.recyclerView = recyclerView;
        this.timePicker = timePicker;
        this.confirmView = confirmView;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent's layout params apply without
     * attaching it; it is added by addView only when attachToParent is set, and parent must then
     * be non-null.
     */
    public static StudyTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ac_study_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StudyTimeBinding bind(View rootView) {
        int id;
        // Each lookup stores its id first, so a break out of this labelled block leaves id holding
        // the first view not found.
        missingId: {
            id = R.id.selectedTimeText;
            TextView selectedTimeText = ViewBindings.findChildViewById(rootView, id);
            if (selectedTimeText == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.timePicker;
            TimeWheelLayout timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }
            id = R.id.confirmView;
            TextView confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }
            // rootView is cast to ViewGroup, so a root of any other type ends in a
            // ClassCastException rather than a missing-id report.
            return new StudyTimeBinding((ViewGroup) rootView, selectedTimeText, recyclerView, timePicker, confirmView);
        }
        // getResourceName turns the stored id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only when ThrowUtils.fail returns instead of throwing.
        return null;
    }
}
