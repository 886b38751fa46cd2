/*
 * Binds the listen-and-read subject layout, holding its speaker, word, action and recording views
 * as typed fields. inflate builds the layout and hands its root to bind; bind searches thirteen
 * ids in field order and builds the holder only when all are found. A missing id ends the search
 * at once with a NullPointerException naming that resource, so ids later in the order are not
 * checked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.GroupSpeakerStateView;
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;
import org.libpag.PAGImageView;

/** Binding of speak_subject_listen_and_speech_view (the speak course's listen-and-read subject: SpeakSubjectListenAndReadView). */
public final class SpeakSubjectListenAndReadViewBinding {
    /**
     * Root of the layout; bind casts the given view to LinearLayout, so a layout with another top
     * element type fails with a ClassCastException after all child lookups succeed.
     */
    private final LinearLayout rootView;

    public final TextView tvSubjectTitle;

    /**
     * Typed as SpeakerNormalSlowStatesView, so a view under this id of another class fails in bind
     * with a ClassCastException rather than at first use.
     */
    public final SpeakerNormalSlowStatesView speakerStatesView;

    public final LinearLayout layoutSpeechSpeaker;

    public final GroupSpeakerStateView groupSpeaker;

    public final FlowArrangeSpellWordContainer spellWordContainer;

    public final TextView tvWordTranslate;

    public final TextView tvBtnNext;

    public final LinearLayout layoutSpeechAction;

    public final TextView tvClickReading;

    public final LinearLayout layoutRecording;

    public final PAGImageView pagSpeechAnim;

    public final TextView tvSpeechHint;

    public final TextView tvTimeCount;

    private SpeakSubjectListenAndReadViewBinding(LinearLayout rootView, TextView tvSubjectTitle, SpeakerNormalSlowStatesView speakerStatesView, LinearLayout layoutSpeechSpeaker, GroupSpeakerStateView groupSpeaker, FlowArrangeSpellWordContainer spellWordContainer, TextView tvWordTranslate, TextView tvBtnNext, LinearLayout layoutSpeechAction, TextView tvClickReading, LinearLayout layoutRecording, PAGImageView pagSpeechAnim, TextView tvSpeechHint, TextView tvTimeCount) {
        this.rootView = rootView;
        this.tvSubjectTitle = tvSubjectTitle;
        this.speakerStatesView = speakerStatesView;
        this.layoutSpeechSpeaker = layoutSpeechSpeaker;
        this.groupSpeaker = groupSpeaker;
        this.spellWordContainer = spellWordContainer;
        this.tvWordTranslate = tvWordTranslate;
        this.tvBtnNext = tvBtnNext;
        this.layoutSpeechAction = layoutSpeechAction;
        this.tvClickReading = tvClickReading;
        this.layoutRecording = layoutRecording;
        this.pagSpeechAnim = pagSpeechAnim;
        this.tvSpeechHint = tvSpeechHint;
        this.tvTimeCount = tvTimeCount;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeakSubjectListenAndReadViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate passes the parent so the root gets layout parameters from it, yet attaches by
        // hand only when attachToParent is true; with false the caller adds the root later.
        View root = inflater.inflate(R.layout.speak_subject_listen_and_speech_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpeakSubjectListenAndReadViewBinding bind(View rootView) {
        // id holds the id of the lookup in progress; after a break it is the one that returned
        // null, and getResourceName turns it into the package:type/entry name for the message.
        int id;
        missingId: {
            id = R.id.tvSubjectTitle;
            TextView tvSubjectTitle = rootView.findViewById(id);
            if (tvSubjectTitle == null) {
                break missingId;
            }
            id = R.id.speakerStatesView;
            SpeakerNormalSlowStatesView speakerStatesView = rootView.findViewById(id);
            if (speakerStatesView == null) {
                break missingId;
            }
            id = R.id.layoutSpeechSpeaker;
            LinearLayout layoutSpeechSpeaker = rootView.findViewById(id);
            if (layoutSpeechSpeaker == null) {
                break missingId;
            }
            id = R.id.groupSpeaker;
            GroupSpeakerStateView groupSpeaker = rootView.findViewById(id);
            if (groupSpeaker == null) {
                break missingId;
            }
            id = R.id.spellWordContainer;
            FlowArrangeSpellWordContainer spellWordContainer = rootView.findViewById(id);
            if (spellWordContainer == null) {
                break missingId;
            }
            id = R.id.tvWordTranslate;
            TextView tvWordTranslate = rootView.findViewById(id);
            if (tvWordTranslate == null) {
                break missingId;
            }
            id = R.id.tvBtnNext;
            TextView tvBtnNext = rootView.findViewById(id);
            if (tvBtnNext == null) {
                break missingId;
            }
            id = R.id.layoutSpeechAction;
            LinearLayout layoutSpeechAction = rootView.findViewById(id);
            if (layoutSpeechAction == null) {
                break missingId;
            }
            id = R.id.tvClickReading;
            TextView tvClickReading = rootView.findViewById(id);
            if (tvClickReading == null) {
                break missingId;
            }
            id = R.id.layoutRecording;
            LinearLayout layoutRecording = rootView.findViewById(id);
            if (layoutRecording == null) {
                break missingId;
            }
            id = R.id.pagSpeechAnim;
            PAGImageView pagSpeechAnim = rootView.findViewById(id);
            if (pagSpeechAnim == null) {
                break missingId;
            }
            id = R.id.tvSpeechHint;
            TextView tvSpeechHint = rootView.findViewById(id);
            if (tvSpeechHint == null) {
                break missingId;
            }
            id = R.id.tvTimeCount;
            TextView tvTimeCount = rootView.findViewById(id);
            if (tvTimeCount == null) {
                break missingId;
            }
            // All thirteen views were found; the binding is built in one step, so a caller never
            // receives a partly filled holder.
            return new SpeakSubjectListenAndReadViewBinding((LinearLayout) rootView, tvSubjectTitle, speakerStatesView, layoutSpeechSpeaker, groupSpeaker, spellWordContainer, tvWordTranslate, tvBtnNext, layoutSpeechAction, tvClickReading, layoutRecording, pagSpeechAnim, tvSpeechHint, tvTimeCount);
        }
        // Reached only through a break; resolving the name needs the root's Resources, so the
        // message shows the id's resource name instead of a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
