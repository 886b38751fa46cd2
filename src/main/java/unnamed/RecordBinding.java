/*
 * Binds the read-aloud answer layout's seven required child views into final fields and hands back
 * its LinearLayout root. inflate builds the layout, adds it to the parent when asked, then passes
 * it to bind. bind checks the IDs in a fixed order and, at the first one missing, throws
 * NullPointerException naming it instead of returning a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.quatelix.basiclib.widget.LocalPagImageView;
import com.quatelix.basiclib.widget.SpellTypesettingView;

/** A read-aloud answer part (scene_question_record_view): the countdown, the read button or the recording state, next. */
public final class RecordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextSwitcher tsCountdown;
    public final View layoutAction;
    public final TextView tvBtnRead;
    public final View layoutRecording;
    public final LocalPagImageView pagSpeech;
    public final TextView tvSpeechTip;
    public final TextView tvBtnNext;

    private RecordBinding(LinearLayout rootView, TextSwitcher tsCountdown, View layoutAction, TextView tvBtnRead, View layoutRecording, LocalPagImageView pagSpeech, TextView tvSpeechTip, TextView tvBtnNext) {
        this.rootView = rootView;
        this.tsCountdown = tsCountdown;
        this.layoutAction = layoutAction;
        this.tvBtnRead = tvBtnRead;
        this.layoutRecording = layoutRecording;
        this.pagSpeech = pagSpeech;
        this.tvSpeechTip = tvSpeechTip;
        this.tvBtnNext = tvBtnNext;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with false so the layout gets the parent's layout params without being added, then
     * adds it only if attachToParent is set. With attachToParent true, parent must not be null or
     * addView throws.
     */
    public static RecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_question_record_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecordBinding bind(View rootView) {
        int id;
        // Each check sets id first, so leaving the block through break still has id naming the
        // view that was not found.
        missingId: {
            id = R.id.tsCountdown;
            TextSwitcher tsCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tsCountdown == null) {
                break missingId;
            }
            id = R.id.layoutAction;
            View layoutAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutAction == null) {
                break missingId;
            }
            id = R.id.tvBtnRead;
            TextView tvBtnRead = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnRead == null) {
                break missingId;
            }
            id = R.id.layoutRecording;
            View layoutRecording = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecording == null) {
                break missingId;
            }
            id = R.id.pagSpeech;
            LocalPagImageView pagSpeech = ViewBindings.findChildViewById(rootView, id);
            if (pagSpeech == null) {
                break missingId;
            }
            id = R.id.tvSpeechTip;
            TextView tvSpeechTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeechTip == null) {
                break missingId;
            }
            id = R.id.tvBtnNext;
            TextView tvBtnNext = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnNext == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all seven views were found; any other
            // root type throws ClassCastException.
            return new RecordBinding((LinearLayout) rootView, tsCountdown, layoutAction, tvBtnRead, layoutRecording, pagSpeech, tvSpeechTip, tvBtnNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Unlike the other bindings, this one throws directly, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
