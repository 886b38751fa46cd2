/*
 * Gives typed access to the four TextViews of one layout. inflate and bind resolve them by ID and
 * throw if any is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Binding of hsk_hint_error_pop (the right answer after a wrong choice: HskHintErrorPop). */
public final class HskHintErrorPopBinding {
    private final LinearLayout rootView;

    public final TextView tvHintTitle;

    public final TextView tvSpell;

    public final TextView tvWord;

    public final TextView tvBtnNext;

    private HskHintErrorPopBinding(LinearLayout rootView, TextView tvHintTitle, TextView tvSpell, TextView tvWord, TextView tvBtnNext) {
        this.rootView = rootView;
        this.tvHintTitle = tvHintTitle;
        this.tvSpell = tvSpell;
        this.tvWord = tvWord;
        this.tvBtnNext = tvBtnNext;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and then adds the root itself, so bind gets the layout root and not the
     * parent.
     */
    public static HskHintErrorPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_hint_error_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskHintErrorPopBinding bind(View rootView) {
        int id;
        // The labelled block exits at the first missing view, with id still holding that view's
        // ID.
        missingId: {
            id = R.id.tvHintTitle;
            TextView tvHintTitle = rootView.findViewById(id);
            if (tvHintTitle == null) {
                break missingId;
            }
            id = R.id.tvSpell;
            TextView tvSpell = rootView.findViewById(id);
            if (tvSpell == null) {
                break missingId;
            }
            id = R.id.tvWord;
            TextView tvWord = rootView.findViewById(id);
            if (tvWord == null) {
                break missingId;
            }
            id = R.id.tvBtnNext;
            TextView tvBtnNext = rootView.findViewById(id);
            if (tvBtnNext == null) {
                break missingId;
            }
            return new HskHintErrorPopBinding((LinearLayout) rootView, tvHintTitle, tvSpell, tvWord, tvBtnNext);
        }
        // getResourceName turns the numeric ID into its package:id/entry form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
