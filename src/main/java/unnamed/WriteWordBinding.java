/*
 * Gathers the views of the writing subject's layout once, so callers can read them as fields
 * instead of searching each time. inflate builds the layout and passes its root to bind. bind
 * looks up each required id in a fixed order. It then either returns a binding that holds all
 * twelve views or throws a NullPointerException naming the first id it could not find. A binding
 * with a null view field is therefore never created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of hsk_subject_write_word_view (the HSK writing subject: HskSubjectWriteWordView). */
public final class WriteWordBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so a root of any other type fails
     * there with a ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView stageTitle;

    public final FlowArrangeSpellWordContainer spellContainer;

    public final TextView wordTranslate;

    public final FrameLayout speakerBtn;

    public final AnimStatesSwitchView speakerAnim;

    public final ImageView feedbackIcon;

    public final MaterialCardView cardView;

    public final ImageView loadingView;

    public final TextView hintView;

    public final TextView confirmBtn;

    public final LayerSelectorContainer submitContainer;

    public final LottieAnimationView answerAnimView;

    /**
     * Private, so instances come only from bind, after each view has been found to be non-null.
     */
    private WriteWordBinding(LinearLayout rootView, TextView stageTitle, FlowArrangeSpellWordContainer spellContainer, TextView wordTranslate, FrameLayout speakerBtn, AnimStatesSwitchView speakerAnim, ImageView feedbackIcon, MaterialCardView cardView, ImageView loadingView, TextView hintView, TextView confirmBtn, LayerSelectorContainer submitContainer, LottieAnimationView answerAnimView) {
        this.rootView = rootView;
        this.stageTitle = stageTitle;
        this.spellContainer = spellContainer;
        this.wordTranslate = wordTranslate;
        this.speakerBtn = speakerBtn;
        this.speakerAnim = speakerAnim;
        this.feedbackIcon = feedbackIcon;
        this.cardView = cardView;
        this.loadingView = loadingView;
        this.hintView = hintView;
        this.confirmBtn = confirmBtn;
        this.submitContainer = submitContainer;
        this.answerAnimView = answerAnimView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so that the inflated root itself is returned rather than
     * the parent, then adds it to the parent only when asked. With attachToParent true, parent
     * must not be null.
     */
    public static WriteWordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_subject_write_word_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WriteWordBinding bind(View rootView) {
        // Holds the id that was looked up last, so after a break it names the view that is
        // missing.
        int id;
        // A labeled block: any failed lookup breaks out of it to the throw below, while success
        // leaves through the return inside it, so the throw is reached only after a break.
        missingId: {
            id = R.id.stageTitle;
            // The lookups run in this order, and that order decides which id is reported. For
            // example, if both stageTitle and hintView are absent, only stageTitle is named.
            TextView stageTitle = rootView.findViewById(id);
            if (stageTitle == null) {
                break missingId;
            }
            id = R.id.spellContainer;
            FlowArrangeSpellWordContainer spellContainer = rootView.findViewById(id);
            if (spellContainer == null) {
                break missingId;
            }
            id = R.id.wordTranslate;
            TextView wordTranslate = rootView.findViewById(id);
            if (wordTranslate == null) {
                break missingId;
            }
            id = R.id.speakerBtn;
            FrameLayout speakerBtn = rootView.findViewById(id);
            if (speakerBtn == null) {
                break missingId;
            }
            id = R.id.speakerAnim;
            AnimStatesSwitchView speakerAnim = rootView.findViewById(id);
            if (speakerAnim == null) {
                break missingId;
            }
            id = R.id.feedbackIcon;
            ImageView feedbackIcon = rootView.findViewById(id);
            if (feedbackIcon == null) {
                break missingId;
            }
            id = R.id.cardView;
            MaterialCardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.loadingView;
            ImageView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.hintView;
            TextView hintView = rootView.findViewById(id);
            if (hintView == null) {
                break missingId;
            }
            id = R.id.confirmBtn;
            TextView confirmBtn = rootView.findViewById(id);
            if (confirmBtn == null) {
                break missingId;
            }
            id = R.id.submitContainer;
            LayerSelectorContainer submitContainer = rootView.findViewById(id);
            if (submitContainer == null) {
                break missingId;
            }
            id = R.id.answerAnimView;
            LottieAnimationView answerAnimView = rootView.findViewById(id);
            if (answerAnimView == null) {
                break missingId;
            }
            // Reached only when all twelve lookups have returned a view.
            return new WriteWordBinding((LinearLayout) rootView, stageTitle, spellContainer, wordTranslate, speakerBtn, speakerAnim, feedbackIcon, cardView, loadingView, hintView, confirmBtn, submitContainer, answerAnimView);
        }
        // getResourceName gives the id's full package, type and entry name, which makes the
        // message point at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
