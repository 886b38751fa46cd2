/*
 * Binds the study-break hint pop: inflate creates the layout and bind collects ivPanda, the title,
 * the hint text and the confirm, cancel and centre buttons from its root. The lookups go through
 * ViewBindings.findChildViewById in that order. The first id that finds nothing is turned into its
 * resource name and passed, in a message, to ThrowUtils.fail. A binding is built only after all
 * six views have been found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of study_break_hint_pop (the study rooms' leave-before-the-end pop). */
public final class StudyBreakHintPopBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView ivPanda;

    public final TextView tvTitle;

    public final TextView tvHintContent;

    public final TextView tvBtnConfirm;

    public final TextView tvBtnCancel;

    public final TextView tvBtnCenter;

    private StudyBreakHintPopBinding(ViewGroup rootView, ImageView ivPanda, TextView tvTitle, TextView tvHintContent, TextView tvBtnConfirm, TextView tvBtnCancel, TextView tvBtnCenter) {
        this.rootView = rootView;
        this.ivPanda = ivPanda;
        this.tvTitle = tvTitle;
        this.tvHintContent = tvHintContent;
        this.tvBtnConfirm = tvBtnConfirm;
        this.tvBtnCancel = tvBtnCancel;
        this.tvBtnCenter = tvBtnCenter;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static StudyBreakHintPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; addView then attaches it
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.study_break_hint_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StudyBreakHintPopBinding bind(View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup fails and the block
        // is left, it names that view for the message.
        int id;
        missingId: {
            id = R.id.ivPanda;
            ImageView ivPanda = ViewBindings.findChildViewById(rootView, id);
            if (ivPanda == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvHintContent;
            TextView tvHintContent = ViewBindings.findChildViewById(rootView, id);
            if (tvHintContent == null) {
                break missingId;
            }
            id = R.id.tvBtnConfirm;
            TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnConfirm == null) {
                break missingId;
            }
            id = R.id.tvBtnCancel;
            TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnCancel == null) {
                break missingId;
            }
            id = R.id.tvBtnCenter;
            TextView tvBtnCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnCenter == null) {
                break missingId;
            }
            // The root is cast to ViewGroup, so bind needs a container as its root.
            return new StudyBreakHintPopBinding((ViewGroup) rootView, ivPanda, tvTitle, tvHintContent, tvBtnConfirm, tvBtnCancel, tvBtnCenter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
