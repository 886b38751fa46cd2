/*
 * Binds the speak_dialog_hint_right_answer_view layout. It holds a result text and a flag image, a
 * FlowArrangeSpellWordContainer for the words, a speaker group with a SpeakerNormalSlowStatesView,
 * and two text buttons. inflate builds the layout and passes it to bind. bind looks up all seven
 * views in order with View.findViewById and constructs the binding only when each is found. The
 * root must be a LinearLayout. Nothing is cached, so each bind call does the full lookup again.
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
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;

/** Binding of speak_dialog_hint_right_answer_view (the result pop SpeakDialogHintAnswerPop). */
public final class SpeakDialogHintRightAnswerViewBinding {
    private final LinearLayout rootView;

    public final TextView tvResult;

    public final ImageView ivFlag;

    public final FlowArrangeSpellWordContainer wordsContainer;

    public final FrameLayout groupSpeakerView;

    public final SpeakerNormalSlowStatesView speakerStatesView;

    public final TextView tvBtnRecord;

    public final TextView tvBtnAction;

    private SpeakDialogHintRightAnswerViewBinding(LinearLayout rootView, TextView tvResult, ImageView ivFlag, FlowArrangeSpellWordContainer wordsContainer, FrameLayout groupSpeakerView, SpeakerNormalSlowStatesView speakerStatesView, TextView tvBtnRecord, TextView tvBtnAction) {
        this.rootView = rootView;
        this.tvResult = tvResult;
        this.ivFlag = ivFlag;
        this.wordsContainer = wordsContainer;
        this.groupSpeakerView = groupSpeakerView;
        this.speakerStatesView = speakerStatesView;
        this.tvBtnRecord = tvBtnRecord;
        this.tvBtnAction = tvBtnAction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakDialogHintRightAnswerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies only the layout params here. When attachToParent is true the view is
        // added afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.speak_dialog_hint_right_answer_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakDialogHintRightAnswerViewBinding bind(View rootView) {
        int id;
        // The labelled block exits at the first null lookup, and id still holds that view's id.
        // For example, it is R.id.speakerStatesView if the first four views were found.
        missingId: {
            id = R.id.tvResult;
            TextView tvResult = rootView.findViewById(id);
            if (tvResult == null) {
                break missingId;
            }
            id = R.id.ivFlag;
            ImageView ivFlag = rootView.findViewById(id);
            if (ivFlag == null) {
                break missingId;
            }
            id = R.id.wordsContainer;
            FlowArrangeSpellWordContainer wordsContainer = rootView.findViewById(id);
            if (wordsContainer == null) {
                break missingId;
            }
            // groupSpeakerView and speakerStatesView are each found from the root, so both must
            // carry their ids. The lookup passes whether or not the states view sits inside the
            // group.
            id = R.id.groupSpeakerView;
            FrameLayout groupSpeakerView = rootView.findViewById(id);
            if (groupSpeakerView == null) {
                break missingId;
            }
            id = R.id.speakerStatesView;
            SpeakerNormalSlowStatesView speakerStatesView = rootView.findViewById(id);
            if (speakerStatesView == null) {
                break missingId;
            }
            id = R.id.tvBtnRecord;
            TextView tvBtnRecord = rootView.findViewById(id);
            if (tvBtnRecord == null) {
                break missingId;
            }
            id = R.id.tvBtnAction;
            TextView tvBtnAction = rootView.findViewById(id);
            if (tvBtnAction == null) {
                break missingId;
            }
            return new SpeakDialogHintRightAnswerViewBinding((LinearLayout) rootView, tvResult, ivFlag, wordsContainer, groupSpeakerView, speakerStatesView, tvBtnRecord, tvBtnAction);
        }
        // The exception message carries the full resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
