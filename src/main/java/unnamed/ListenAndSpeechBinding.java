/*
 * Wraps an inflated hsk_subject_listen_and_read_view tree and exposes its thirteen child views as
 * final fields. bind looks the views up from one id array into a parallel View array. The private
 * constructor then casts each slot to its field's type by index, so the array order links the two.
 * A null lookup stops bind with a NullPointerException naming that view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import com.quatelix.basiclib.widget.LocalPagImageView;

/** The HSK listen-and-speech subject (hsk_subject_listen_and_read_view): the word with its pinyin, the speakers, the read button with its recording state and countdown, skip. */
public final class ListenAndSpeechBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View bgView;
    public final View debugSkipView;
    public final FlowArrangeSpellWordContainer spellWordContainer;
    public final AnimStatesSwitchView speakerAnimView;
    public final ImageView ivWordPlay;
    public final ImageView ivSlowPlay;
    public final LayerSelectorContainer actionContainer;
    public final TextView tvActionRead;
    public final LinearLayout readingStateView;
    public final LocalPagImageView pagSpeechAnim;
    public final TextView tvSpeechState;
    public final TextView tvTimeCount;
    public final TextView skipContainer;

    /**
     * views holds the thirteen views bind collected, in the order of its id array; for example,
     * slot 7 is tvActionRead, cast to TextView. If one side is reordered without the other, the
     * wrong view is assigned, and differing types fail with ClassCastException.
     */
    private ListenAndSpeechBinding(FrameLayout rootView, View[] views) {
        this.rootView = rootView;
        this.bgView = views[0];
        this.debugSkipView = views[1];
        this.spellWordContainer = (FlowArrangeSpellWordContainer) views[2];
        this.speakerAnimView = (AnimStatesSwitchView) views[3];
        this.ivWordPlay = (ImageView) views[4];
        this.ivSlowPlay = (ImageView) views[5];
        this.actionContainer = (LayerSelectorContainer) views[6];
        this.tvActionRead = (TextView) views[7];
        this.readingStateView = (LinearLayout) views[8];
        this.pagSpeechAnim = (LocalPagImageView) views[9];
        this.tvSpeechState = (TextView) views[10];
        this.tvTimeCount = (TextView) views[11];
        this.skipContainer = (TextView) views[12];
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The view is added to parent after inflating, so bind gets the layout root. parent must be
     * non-null when attachToParent is true.
     */
    public static ListenAndSpeechBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_subject_listen_and_read_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListenAndSpeechBinding bind(View rootView) {
        // Each id's index here is the index the constructor reads, so a new view must take the
        // same position on both sides.
        int[] ids = {R.id.bgView, R.id.debugSkipView, R.id.spellWordContainer, R.id.speakerAnimView, R.id.ivWordPlay, R.id.ivSlowPlay, R.id.actionContainer, R.id.tvActionRead, R.id.readingStateView, R.id.pagSpeechAnim, R.id.tvSpeechState, R.id.tvTimeCount, R.id.skipContainer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The loop stops at the first missing view in array order, so later views are not
            // looked up.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new ListenAndSpeechBinding((FrameLayout) rootView, views);
    }
}
