/*
 * Binds the HSK3 listen-and-speech layout to eleven typed views: the step tip, normal/slow
 * speaker, arranged words, translation, record timer, content and recording holders, action texts,
 * speech animation and next button. inflate builds the layout and passes it to bind. bind finds
 * the views in order with findViewById and throws a NullPointerException naming the first one
 * absent. The class declares no interface, and getRoot returns the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;
import org.libpag.PAGView;

/** Binding of hsk3_subject_listen_and_speech_view (the HSK3 listen-and-read subject: text, speakers, recording). */
public final class Hsk3ListenAndSpeechBinding {
    /**
     * Private root exposed by getRoot; bind requires it to be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView tvStudyStepTip;

    public final SpeakerNormalSlowStatesView speakerNormalAndSlow;

    public final FlowArrangeSpellWordContainer fwcFlowArrangeWords;

    public final TextView tvSubjectWordTranslate;

    public final TextView tvRecordTimeCount;

    public final LinearLayout llContentHolder;

    public final TextView tvBtnAction;

    public final LinearLayout llRecordingHolder;

    /**
     * A PAGView stored under the pb prefix; bind only finds it and starts no animation.
     */
    public final PAGView pbSpeechStateAnim;

    public final TextView tvRecordingAction;

    public final ImageView ibtnNext;

    /**
     * Private, so it is built only by bind once all eleven views are in hand.
     */
    private Hsk3ListenAndSpeechBinding(LinearLayout rootView, TextView tvStudyStepTip, SpeakerNormalSlowStatesView speakerNormalAndSlow, FlowArrangeSpellWordContainer fwcFlowArrangeWords, TextView tvSubjectWordTranslate, TextView tvRecordTimeCount, LinearLayout llContentHolder, TextView tvBtnAction, LinearLayout llRecordingHolder, PAGView pbSpeechStateAnim, TextView tvRecordingAction, ImageView ibtnNext) {
        this.rootView = rootView;
        this.tvStudyStepTip = tvStudyStepTip;
        this.speakerNormalAndSlow = speakerNormalAndSlow;
        this.fwcFlowArrangeWords = fwcFlowArrangeWords;
        this.tvSubjectWordTranslate = tvSubjectWordTranslate;
        this.tvRecordTimeCount = tvRecordTimeCount;
        this.llContentHolder = llContentHolder;
        this.tvBtnAction = tvBtnAction;
        this.llRecordingHolder = llRecordingHolder;
        this.pbSpeechStateAnim = pbSpeechStateAnim;
        this.tvRecordingAction = tvRecordingAction;
        this.ibtnNext = ibtnNext;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it; otherwise
     * parent only supplies layout params.
     */
    public static Hsk3ListenAndSpeechBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk3_subject_listen_and_speech_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Hsk3ListenAndSpeechBinding bind(View rootView) {
        // Tracks the id being searched so the failure path can name it.
        int id;
        missingId: {
            id = R.id.tvStudyStepTip;
            // findViewById checks the root itself before its descendants, so the root carrying one
            // of these ids would also match.
            TextView tvStudyStepTip = rootView.findViewById(id);
            if (tvStudyStepTip == null) {
                break missingId;
            }
            id = R.id.speakerNormalAndSlow;
            SpeakerNormalSlowStatesView speakerNormalAndSlow = rootView.findViewById(id);
            if (speakerNormalAndSlow == null) {
                break missingId;
            }
            id = R.id.fwcFlowArrangeWords;
            FlowArrangeSpellWordContainer fwcFlowArrangeWords = rootView.findViewById(id);
            if (fwcFlowArrangeWords == null) {
                break missingId;
            }
            id = R.id.tvSubjectWordTranslate;
            TextView tvSubjectWordTranslate = rootView.findViewById(id);
            if (tvSubjectWordTranslate == null) {
                break missingId;
            }
            id = R.id.tvRecordTimeCount;
            TextView tvRecordTimeCount = rootView.findViewById(id);
            if (tvRecordTimeCount == null) {
                break missingId;
            }
            // The two holders are typed LinearLayout, so a different view type under
            // llContentHolder or llRecordingHolder fails at this assignment with
            // ClassCastException.
            id = R.id.llContentHolder;
            LinearLayout llContentHolder = rootView.findViewById(id);
            if (llContentHolder == null) {
                break missingId;
            }
            id = R.id.tvBtnAction;
            TextView tvBtnAction = rootView.findViewById(id);
            if (tvBtnAction == null) {
                break missingId;
            }
            id = R.id.llRecordingHolder;
            LinearLayout llRecordingHolder = rootView.findViewById(id);
            if (llRecordingHolder == null) {
                break missingId;
            }
            id = R.id.pbSpeechStateAnim;
            PAGView pbSpeechStateAnim = rootView.findViewById(id);
            if (pbSpeechStateAnim == null) {
                break missingId;
            }
            id = R.id.tvRecordingAction;
            TextView tvRecordingAction = rootView.findViewById(id);
            if (tvRecordingAction == null) {
                break missingId;
            }
            // ibtnNext is the last lookup, so a missing next button is found only after the ten
            // views before it.
            id = R.id.ibtnNext;
            ImageView ibtnNext = rootView.findViewById(id);
            if (ibtnNext == null) {
                break missingId;
            }
            // Every lookup succeeded; the cast requires a LinearLayout root.
            return new Hsk3ListenAndSpeechBinding((LinearLayout) rootView, tvStudyStepTip, speakerNormalAndSlow, fwcFlowArrangeWords, tvSubjectWordTranslate, tvRecordTimeCount, llContentHolder, tvBtnAction, llRecordingHolder, pbSpeechStateAnim, tvRecordingAction, ibtnNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throws here instead of returning null, so no caller ever gets a partly built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
