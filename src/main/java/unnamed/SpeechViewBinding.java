/*
 * Holds typed references to every view of the knowledge-speech question layout. inflate creates
 * the layout and passes its root to bind, which fetches fourteen child views in a fixed order: the
 * hint text, the two picture groups flEn and flCn with their images and loading states, the pinyin
 * word container, the speaker buttons with their animation and loading views, the recorder and the
 * next button. A single missing view stops the whole binding, so callers get either all fourteen
 * references or an exception.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.CommonAnimSpeechOptView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.LoadStatesSwitchView;

/** Binding of level_reading_subject_knowledge_speech_view (graded reading's knowledge-point question: hint, two pictures, words with pinyin, speakers, recorder, next). */
public final class SpeechViewBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; the cast in bind fixes its type to LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView tipInfosText;

    /**
     * flEn and flCn are typed as plain View, so the binding offers no container-specific access to
     * them.
     */
    public final View flEn;

    public final ImageView leftImg;

    public final LoadStatesSwitchView leftImgLoadState;

    public final View flCn;

    public final ImageView rightImg;

    public final LoadStatesSwitchView rightImgLoadState;

    public final FlowArrangeSpellWordContainer spellContainer;

    public final View origAudioBtn;

    public final AnimStatesSwitchView speakerAnim;

    public final View slowAudioBtn;

    public final LoadStatesSwitchView slowSpeakerLoading;

    public final CommonAnimSpeechOptView speechOptView;

    public final TextView nextBtn;

    private SpeechViewBinding(LinearLayout rootView, TextView tipInfosText, View flEn, ImageView leftImg, LoadStatesSwitchView leftImgLoadState, View flCn, ImageView rightImg, LoadStatesSwitchView rightImgLoadState, FlowArrangeSpellWordContainer spellContainer, View origAudioBtn, AnimStatesSwitchView speakerAnim, View slowAudioBtn, LoadStatesSwitchView slowSpeakerLoading, CommonAnimSpeechOptView speechOptView, TextView nextBtn) {
        this.rootView = rootView;
        this.tipInfosText = tipInfosText;
        this.flEn = flEn;
        this.leftImg = leftImg;
        this.leftImgLoadState = leftImgLoadState;
        this.flCn = flCn;
        this.rightImg = rightImg;
        this.rightImgLoadState = rightImgLoadState;
        this.spellContainer = spellContainer;
        this.origAudioBtn = origAudioBtn;
        this.speakerAnim = speakerAnim;
        this.slowAudioBtn = slowAudioBtn;
        this.slowSpeakerLoading = slowSpeakerLoading;
        this.speechOptView = speechOptView;
        this.nextBtn = nextBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the parent only supplies layout params; when attachToParent is
     * true the root is then added at the end of parent, which must not be null in that case.
     */
    public static SpeechViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.level_reading_subject_knowledge_speech_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view whose descendants carry these ids, not only on a tree
     * made by inflate.
     */
    public static SpeechViewBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.tipInfosText;
            TextView tipInfosText = rootView.findViewById(id);
            if (tipInfosText == null) {
                break missingId;
            }
            id = R.id.flEn;
            View flEn = rootView.findViewById(id);
            if (flEn == null) {
                break missingId;
            }
            id = R.id.leftImg;
            ImageView leftImg = rootView.findViewById(id);
            if (leftImg == null) {
                break missingId;
            }
            id = R.id.leftImgLoadState;
            LoadStatesSwitchView leftImgLoadState = rootView.findViewById(id);
            if (leftImgLoadState == null) {
                break missingId;
            }
            id = R.id.flCn;
            View flCn = rootView.findViewById(id);
            // If flCn is absent, id still holds R.id.flCn when the block is left, so the message
            // names flCn; the four views already found are dropped.
            if (flCn == null) {
                break missingId;
            }
            id = R.id.rightImg;
            ImageView rightImg = rootView.findViewById(id);
            if (rightImg == null) {
                break missingId;
            }
            id = R.id.rightImgLoadState;
            LoadStatesSwitchView rightImgLoadState = rootView.findViewById(id);
            if (rightImgLoadState == null) {
                break missingId;
            }
            id = R.id.spellContainer;
            FlowArrangeSpellWordContainer spellContainer = rootView.findViewById(id);
            if (spellContainer == null) {
                break missingId;
            }
            id = R.id.origAudioBtn;
            View origAudioBtn = rootView.findViewById(id);
            if (origAudioBtn == null) {
                break missingId;
            }
            id = R.id.speakerAnim;
            AnimStatesSwitchView speakerAnim = rootView.findViewById(id);
            if (speakerAnim == null) {
                break missingId;
            }
            id = R.id.slowAudioBtn;
            View slowAudioBtn = rootView.findViewById(id);
            if (slowAudioBtn == null) {
                break missingId;
            }
            id = R.id.slowSpeakerLoading;
            LoadStatesSwitchView slowSpeakerLoading = rootView.findViewById(id);
            if (slowSpeakerLoading == null) {
                break missingId;
            }
            id = R.id.speechOptView;
            CommonAnimSpeechOptView speechOptView = rootView.findViewById(id);
            if (speechOptView == null) {
                break missingId;
            }
            id = R.id.nextBtn;
            TextView nextBtn = rootView.findViewById(id);
            if (nextBtn == null) {
                break missingId;
            }
            // Reached only when all fourteen lookups succeeded; a root that is not a LinearLayout
            // fails the cast here with a ClassCastException rather than the missing-view message.
            return new SpeechViewBinding((LinearLayout) rootView, tipInfosText, flEn, leftImg, leftImgLoadState, flCn, rightImg, rightImgLoadState, spellContainer, origAudioBtn, speakerAnim, slowAudioBtn, slowSpeakerLoading, speechOptView, nextBtn);
        }
        // getResourceName turns the numeric id into the package:type/entry form used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
