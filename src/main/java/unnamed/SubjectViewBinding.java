/*
 * Holds the views of the HSK3 image-and-option choice layout. inflate builds the layout and passes
 * its root to bind. bind finds each view with findViewById, which searches the root and its
 * descendants, in a fixed order. It throws NullPointerException naming the first id not found, so
 * a binding is returned only when every view is present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.GroupSpeakerStateView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import com.quatelix.basiclib.widget.LoadStatesSwitchView;

/** Binding of hsk3_subject_base_img_choose_option_view (the HSK3 image-and-option choice subject). */
public final class SubjectViewBinding {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final FrameLayout imgRoundCard;

    public final ImageView imgContainer;

    public final LoadStatesSwitchView loadStates;

    public final GroupSpeakerStateView speakerState;

    public final TextView wordSpellText;

    public final FlowArrangeSpellWordContainer optionSpell;

    /**
     * A ConstraintLayout Group; changing its visibility applies to all the views it references at
     * once.
     */
    public final Group groupNormal;

    public final FlowArrangeSpellWordContainer fillBlankSpell;

    public final RecyclerView optionList;

    public final LayerSelectorContainer layerSelector;

    public final LottieAnimationView answerAnimView;

    /**
     * Private, so instances come only from bind and always have every field set.
     */
    private SubjectViewBinding(ConstraintLayout rootView, TextView titleText, FrameLayout imgRoundCard, ImageView imgContainer, LoadStatesSwitchView loadStates, GroupSpeakerStateView speakerState, TextView wordSpellText, FlowArrangeSpellWordContainer optionSpell, Group groupNormal, FlowArrangeSpellWordContainer fillBlankSpell, RecyclerView optionList, LayerSelectorContainer layerSelector, LottieAnimationView answerAnimView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.imgRoundCard = imgRoundCard;
        this.imgContainer = imgContainer;
        this.loadStates = loadStates;
        this.speakerState = speakerState;
        this.wordSpellText = wordSpellText;
        this.optionSpell = optionSpell;
        this.groupNormal = groupNormal;
        this.fillBlankSpell = fillBlankSpell;
        this.optionList = optionList;
        this.layerSelector = layerSelector;
        this.answerAnimView = answerAnimView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating without attaching lets the parent's layout params apply; parent must be non-null
     * when attachToParent is true, since addView is then called on it.
     */
    public static SubjectViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk3_subject_base_img_choose_option_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubjectViewBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id of the view that was
        // absent; for example, a layout without optionList reports optionList even though the nine
        // views before it were found.
        missingId: {
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.imgRoundCard;
            FrameLayout imgRoundCard = rootView.findViewById(id);
            if (imgRoundCard == null) {
                break missingId;
            }
            id = R.id.imgContainer;
            ImageView imgContainer = rootView.findViewById(id);
            if (imgContainer == null) {
                break missingId;
            }
            id = R.id.loadStates;
            LoadStatesSwitchView loadStates = rootView.findViewById(id);
            if (loadStates == null) {
                break missingId;
            }
            id = R.id.speakerState;
            GroupSpeakerStateView speakerState = rootView.findViewById(id);
            if (speakerState == null) {
                break missingId;
            }
            id = R.id.wordSpellText;
            TextView wordSpellText = rootView.findViewById(id);
            if (wordSpellText == null) {
                break missingId;
            }
            id = R.id.optionSpell;
            FlowArrangeSpellWordContainer optionSpell = rootView.findViewById(id);
            if (optionSpell == null) {
                break missingId;
            }
            id = R.id.groupNormal;
            Group groupNormal = rootView.findViewById(id);
            if (groupNormal == null) {
                break missingId;
            }
            id = R.id.fillBlankSpell;
            FlowArrangeSpellWordContainer fillBlankSpell = rootView.findViewById(id);
            if (fillBlankSpell == null) {
                break missingId;
            }
            id = R.id.optionList;
            RecyclerView optionList = rootView.findViewById(id);
            if (optionList == null) {
                break missingId;
            }
            // layerSelector is looked up under the tvBtnAction id, so the failure message for its
            // absence names tvBtnAction.
            id = R.id.tvBtnAction;
            LayerSelectorContainer layerSelector = rootView.findViewById(id);
            if (layerSelector == null) {
                break missingId;
            }
            id = R.id.answerAnimView;
            LottieAnimationView answerAnimView = rootView.findViewById(id);
            if (answerAnimView == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout; a root of any other type throws
            // ClassCastException after all twelve lookups succeed.
            return new SubjectViewBinding((ConstraintLayout) rootView, titleText, imgRoundCard, imgContainer, loadStates, speakerState, wordSpellText, optionSpell, groupNormal, fillBlankSpell, optionList, layerSelector, answerAnimView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown directly, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
