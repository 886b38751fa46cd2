/*
 * Binds the dialogue subject layout, which nests three sub-layouts: the speaker bar, the
 * reference-answer hint and the answer item. For each of those, bind first finds the container
 * view under the outer root and then hands it to that sub-layout's own bind, so the nested holders
 * are built from views inside this tree. Missing outer children and missing nested children both
 * end in a NullPointerException naming the id, but nested failures are thrown from the inner bind.
 * Lookups run in field order, so the reported id is the first absent one in that order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.LocalPagView;
import org.libpag.PAGImageView;

/** Binding of speak_subject_speech_dialog_view (the speak course's dialogue subject: SpeakSubjectSpeechDialogView). */
public final class SpeakSpeechDialogBinding {
    /**
     * The outer root, exposed through getRoot; the nested bindings keep their own roots, which are
     * the views found under speakerBar, layoutHint and layoutAnswer.
     */
    private final LinearLayout rootView;

    public final TextView tvContentTitle;

    /**
     * Nested holder for the speaker bar sub-layout, so its children are reached as
     * speakerBar.btnPlay and so on instead of through fields on this class.
     */
    public final SpeakDialogSpeakerBarViewBinding speakerBar;

    public final SpeakDialogQuestionItemViewBinding layoutHint;

    public final SpeakDialogAnswerItemViewBinding layoutAnswer;

    public final TextView btnSkip;

    public final LinearLayout btnRecord;

    public final TextView tvBtnRecord;

    public final LinearLayout layoutRecording;

    public final PAGImageView speechAnim;

    public final TextView tvActionLabel;

    public final TextView tvTimeCount;

    public final LinearLayout llLoadAnim;

    public final LocalPagView loadAnim;

    private SpeakSpeechDialogBinding(LinearLayout rootView, TextView tvContentTitle, SpeakDialogSpeakerBarViewBinding speakerBar, SpeakDialogQuestionItemViewBinding layoutHint, SpeakDialogAnswerItemViewBinding layoutAnswer, TextView btnSkip, LinearLayout btnRecord, TextView tvBtnRecord, LinearLayout layoutRecording, PAGImageView speechAnim, TextView tvActionLabel, TextView tvTimeCount, LinearLayout llLoadAnim, LocalPagView loadAnim) {
        this.rootView = rootView;
        this.tvContentTitle = tvContentTitle;
        this.speakerBar = speakerBar;
        this.layoutHint = layoutHint;
        this.layoutAnswer = layoutAnswer;
        this.btnSkip = btnSkip;
        this.btnRecord = btnRecord;
        this.tvBtnRecord = tvBtnRecord;
        this.layoutRecording = layoutRecording;
        this.speechAnim = speechAnim;
        this.tvActionLabel = tvActionLabel;
        this.tvTimeCount = tvTimeCount;
        this.llLoadAnim = llLoadAnim;
        this.loadAnim = loadAnim;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakSpeechDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent's layout parameters apply to the root, then
        // attaches by hand only if asked; bind sees the same root in both cases.
        View root = inflater.inflate(R.layout.speak_subject_speech_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakSpeechDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvContentTitle;
            TextView tvContentTitle = rootView.findViewById(id);
            if (tvContentTitle == null) {
                break missingId;
            }
            id = R.id.speakerBar;
            // Searched as a plain View: only its presence is checked here, and its children are
            // checked by the nested bind on the next step.
            View speakerBarView = rootView.findViewById(id);
            if (speakerBarView == null) {
                break missingId;
            }
            // If the speaker bar is present but lacks, say, tvSpeed, this call throws from the
            // nested bind with tvSpeed in the message, and the remaining outer lookups are not
            // reached.
            SpeakDialogSpeakerBarViewBinding speakerBar = SpeakDialogSpeakerBarViewBinding.bind(speakerBarView);
            id = R.id.layoutHint;
            View layoutHintView = rootView.findViewById(id);
            if (layoutHintView == null) {
                break missingId;
            }
            SpeakDialogQuestionItemViewBinding layoutHint = SpeakDialogQuestionItemViewBinding.bind(layoutHintView);
            id = R.id.layoutAnswer;
            View layoutAnswerView = rootView.findViewById(id);
            if (layoutAnswerView == null) {
                break missingId;
            }
            // Binding of the answer item is delegated to SpeakDialogAnswerItemViewBinding.bind
            // with the view found under layoutAnswer; its checks run before btnSkip and the later
            // ids are searched.
            SpeakDialogAnswerItemViewBinding layoutAnswer = SpeakDialogAnswerItemViewBinding.bind(layoutAnswerView);
            id = R.id.btnSkip;
            TextView btnSkip = rootView.findViewById(id);
            if (btnSkip == null) {
                break missingId;
            }
            id = R.id.btnRecord;
            LinearLayout btnRecord = rootView.findViewById(id);
            if (btnRecord == null) {
                break missingId;
            }
            id = R.id.tvBtnRecord;
            TextView tvBtnRecord = rootView.findViewById(id);
            if (tvBtnRecord == null) {
                break missingId;
            }
            id = R.id.layoutRecording;
            LinearLayout layoutRecording = rootView.findViewById(id);
            if (layoutRecording == null) {
                break missingId;
            }
            id = R.id.speechAnim;
            PAGImageView speechAnim = rootView.findViewById(id);
            if (speechAnim == null) {
                break missingId;
            }
            id = R.id.tvActionLabel;
            TextView tvActionLabel = rootView.findViewById(id);
            if (tvActionLabel == null) {
                break missingId;
            }
            id = R.id.tvTimeCount;
            TextView tvTimeCount = rootView.findViewById(id);
            if (tvTimeCount == null) {
                break missingId;
            }
            id = R.id.llLoadAnim;
            LinearLayout llLoadAnim = rootView.findViewById(id);
            if (llLoadAnim == null) {
                break missingId;
            }
            id = R.id.loadAnim;
            LocalPagView loadAnim = rootView.findViewById(id);
            if (loadAnim == null) {
                break missingId;
            }
            // Reaching this line means every outer child and the three nested bindings exist; the
            // root is cast to LinearLayout, so another root type fails here with a
            // ClassCastException.
            return new SpeakSpeechDialogBinding((LinearLayout) rootView, tvContentTitle, speakerBar, layoutHint, layoutAnswer, btnSkip, btnRecord, tvBtnRecord, layoutRecording, speechAnim, tvActionLabel, tvTimeCount, llLoadAnim, loadAnim);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
