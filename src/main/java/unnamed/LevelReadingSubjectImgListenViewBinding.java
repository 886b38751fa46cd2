/*
 * Wraps an inflated level_reading_subject_img_listen_view tree and exposes its twelve child views
 * as final fields, from the subject image down to the two next buttons. inflate builds the tree
 * and passes it to bind. bind looks each view up by id in field order. It either returns a binding
 * whose fields are all non-null or throws a NullPointerException naming the first missing view.
 * getRoot returns the LinearLayout root for the ViewBinding interface.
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

/** Binding of level_reading_subject_img_listen_view (graded reading's image question: picture, words with pinyin, speakers, recorder, next). */
public final class LevelReadingSubjectImgListenViewBinding implements ViewBinding {
    /**
     * This is the layout's root, which bind casts to LinearLayout.
     */
    private final LinearLayout rootView;

    public final ImageView subjectImageView;

    public final LoadStatesSwitchView imageLoadingView;

    /**
     * spacerView, normalSpeakerView and slowSpeakerView are held as plain View, so only View
     * methods can be used on them without a cast.
     */
    public final View spacerView;

    public final FlowArrangeSpellWordContainer spellWordContainer;

    public final TextView wordTranslateView;

    public final View normalSpeakerView;

    public final AnimStatesSwitchView speakerAnimView;

    public final View slowSpeakerView;

    public final LoadStatesSwitchView audioLoadingView;

    public final CommonAnimSpeechOptView speechOptView;

    public final TextView nextButtonForListen;

    public final TextView nextButtonForSpeech;

    /**
     * Only bind calls this. It passes views already checked for null, in the same order as the
     * parameters.
     */
    private LevelReadingSubjectImgListenViewBinding(LinearLayout rootView, ImageView subjectImageView, LoadStatesSwitchView imageLoadingView, View spacerView, FlowArrangeSpellWordContainer spellWordContainer, TextView wordTranslateView, View normalSpeakerView, AnimStatesSwitchView speakerAnimView, View slowSpeakerView, LoadStatesSwitchView audioLoadingView, CommonAnimSpeechOptView speechOptView, TextView nextButtonForListen, TextView nextButtonForSpeech) {
        this.rootView = rootView;
        this.subjectImageView = subjectImageView;
        this.imageLoadingView = imageLoadingView;
        this.spacerView = spacerView;
        this.spellWordContainer = spellWordContainer;
        this.wordTranslateView = wordTranslateView;
        this.normalSpeakerView = normalSpeakerView;
        this.speakerAnimView = speakerAnimView;
        this.slowSpeakerView = slowSpeakerView;
        this.audioLoadingView = audioLoadingView;
        this.speechOptView = speechOptView;
        this.nextButtonForListen = nextButtonForListen;
        this.nextButtonForSpeech = nextButtonForSpeech;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated without attaching and then added to parent, so bind receives the
     * layout's own root. parent must be non-null when attachToParent is true.
     */
    public static LevelReadingSubjectImgListenViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.level_reading_subject_img_listen_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups use View.findViewById, which also matches the root itself. They run in field order
     * from subjectImageView to nextButtonForSpeech.
     */
    public static LevelReadingSubjectImgListenViewBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // Breaking out of this labelled block skips the return, so control reaches the error path
        // only when a lookup came back null.
        missingId: {
            id = R.id.subjectImageView;
            ImageView subjectImageView = rootView.findViewById(id);
            if (subjectImageView == null) {
                break missingId;
            }
            id = R.id.imageLoadingView;
            LoadStatesSwitchView imageLoadingView = rootView.findViewById(id);
            if (imageLoadingView == null) {
                break missingId;
            }
            id = R.id.spacerView;
            View spacerView = rootView.findViewById(id);
            if (spacerView == null) {
                break missingId;
            }
            id = R.id.spellWordContainer;
            // The generic findViewById takes its target type from the variable. A view with this
            // id but another class therefore fails here with ClassCastException instead of
            // returning null.
            FlowArrangeSpellWordContainer spellWordContainer = rootView.findViewById(id);
            if (spellWordContainer == null) {
                break missingId;
            }
            id = R.id.wordTranslateView;
            TextView wordTranslateView = rootView.findViewById(id);
            if (wordTranslateView == null) {
                break missingId;
            }
            id = R.id.normalSpeakerView;
            View normalSpeakerView = rootView.findViewById(id);
            if (normalSpeakerView == null) {
                break missingId;
            }
            id = R.id.speakerAnimView;
            AnimStatesSwitchView speakerAnimView = rootView.findViewById(id);
            if (speakerAnimView == null) {
                break missingId;
            }
            id = R.id.slowSpeakerView;
            View slowSpeakerView = rootView.findViewById(id);
            if (slowSpeakerView == null) {
                break missingId;
            }
            id = R.id.audioLoadingView;
            LoadStatesSwitchView audioLoadingView = rootView.findViewById(id);
            if (audioLoadingView == null) {
                break missingId;
            }
            id = R.id.speechOptView;
            CommonAnimSpeechOptView speechOptView = rootView.findViewById(id);
            if (speechOptView == null) {
                break missingId;
            }
            id = R.id.nextButtonForListen;
            TextView nextButtonForListen = rootView.findViewById(id);
            if (nextButtonForListen == null) {
                break missingId;
            }
            id = R.id.nextButtonForSpeech;
            TextView nextButtonForSpeech = rootView.findViewById(id);
            if (nextButtonForSpeech == null) {
                break missingId;
            }
            // Every field is non-null at this point. The root cast assumes the layout root is a
            // LinearLayout.
            return new LevelReadingSubjectImgListenViewBinding((LinearLayout) rootView, subjectImageView, imageLoadingView, spacerView, spellWordContainer, wordTranslateView, normalSpeakerView, speakerAnimView, slowSpeakerView, audioLoadingView, speechOptView, nextButtonForListen, nextButtonForSpeech);
        }
        // getResourceName turns the stored id into a package:id/name string. For example, if the
        // recorder view is missing, the string ends in id/speechOptView.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message carries that full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
