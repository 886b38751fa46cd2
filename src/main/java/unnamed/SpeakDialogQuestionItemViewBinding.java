/*
 * Looks up the children of the reference-answer item layout and keeps them as typed fields, so
 * callers reach each child without searching by id again. Callers either go through inflate, which
 * builds the layout and passes its root to bind, or call bind on a root they already hold. bind
 * checks the eight required ids in field order and builds the holder once all are found. The first
 * id that cannot be found ends the lookup with a NullPointerException naming that resource, so a
 * layout that drops or renames a child fails at bind time rather than on first use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;

/** Binding of speak_dialog_question_item_view (the hidden reference answer of SpeakSubjectSpeechDialogView). */
public final class SpeakDialogQuestionItemViewBinding {
    /**
     * Root of the layout, kept private and exposed through getRoot; bind casts the given root to
     * LinearLayout, so a layout whose top element is another type fails there with a
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final LinearLayout layoutHeader;

    public final TextView tvTip;

    public final FrameLayout btnAction;

    public final ImageView ivAction;

    public final LinearLayout layoutContent;

    public final FlowArrangeSpellWordContainer wordsContainer;

    public final TextView tvTranslate;

    public final ImageView btnHide;

    private SpeakDialogQuestionItemViewBinding(LinearLayout rootView, LinearLayout layoutHeader, TextView tvTip, FrameLayout btnAction, ImageView ivAction, LinearLayout layoutContent, FlowArrangeSpellWordContainer wordsContainer, TextView tvTranslate, ImageView btnHide) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.tvTip = tvTip;
        this.btnAction = btnAction;
        this.ivAction = ivAction;
        this.layoutContent = layoutContent;
        this.wordsContainer = wordsContainer;
        this.tvTranslate = tvTranslate;
        this.btnHide = btnHide;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakDialogQuestionItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false, then adding the root by hand, lets the parent supply
        // layout parameters while the caller decides about attaching; the returned binding wraps
        // the new root in both cases.
        View root = inflater.inflate(R.layout.speak_dialog_question_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakDialogQuestionItemViewBinding bind(View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one throw; id is set before each
        // search, so after the jump it still holds the id that was not found.
        missingId: {
            id = R.id.layoutHeader;
            LinearLayout layoutHeader = rootView.findViewById(id);
            if (layoutHeader == null) {
                break missingId;
            }
            id = R.id.tvTip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }
            id = R.id.btnAction;
            FrameLayout btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.ivAction;
            ImageView ivAction = rootView.findViewById(id);
            if (ivAction == null) {
                break missingId;
            }
            id = R.id.layoutContent;
            LinearLayout layoutContent = rootView.findViewById(id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.wordsContainer;
            FlowArrangeSpellWordContainer wordsContainer = rootView.findViewById(id);
            if (wordsContainer == null) {
                break missingId;
            }
            id = R.id.tvTranslate;
            TextView tvTranslate = rootView.findViewById(id);
            if (tvTranslate == null) {
                break missingId;
            }
            id = R.id.btnHide;
            ImageView btnHide = rootView.findViewById(id);
            if (btnHide == null) {
                break missingId;
            }
            return new SpeakDialogQuestionItemViewBinding((LinearLayout) rootView, layoutHeader, tvTip, btnAction, ivAction, layoutContent, wordsContainer, tvTranslate, btnHide);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
