/*
 * Binds one inflated layout to twelve typed child-view fields, looked up by ID when the binding is
 * built. inflate creates the tree and passes the root to bind, which searches the whole tree for
 * each ID in a fixed order. Only when every view is present does bind build the instance; the
 * first missing ID ends it with a NullPointerException naming that ID. Every field is final, so
 * the references stay fixed for the life of the binding.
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

/** Binding of hsk_evaluated_result_infos_view (the result of a scored reading: AliEvaluatedResultPop). */
public final class HskEvaluatedResultInfosViewBinding {
    /**
     * The layout's root, cast to LinearLayout in bind and returned by getRoot.
     */
    private final LinearLayout rootView;

    public final ImageView ivPanda;

    public final View vResultBg;

    public final TextView tvScore;

    public final TextView tvHint;

    public final TextView tvResultTips;

    /**
     * Despite its prefix, this view is looked up as a TextView, so the view with this ID must be a
     * TextView or a subclass, or the assignment throws ClassCastException.
     */
    public final TextView vFeedback;

    public final FrameLayout flUserSpeaker;

    public final TextView tvBtnRecord;

    public final TextView tvBtnAction;

    /**
     * A LinearLayout found by ID somewhere below the root, separate from rootView, which holds the
     * root itself.
     */
    public final LinearLayout layoutRoot;

    /**
     * A library widget type; the view with this ID must be that class or a subclass for the typed
     * lookup to succeed.
     */
    public final FlowArrangeSpellWordContainer spellWordContainer;

    public final TextView tvWordTranslate;

    private HskEvaluatedResultInfosViewBinding(LinearLayout rootView, ImageView ivPanda, View vResultBg, TextView tvScore, TextView tvHint, TextView tvResultTips, TextView vFeedback, FrameLayout flUserSpeaker, TextView tvBtnRecord, TextView tvBtnAction, LinearLayout layoutRoot, FlowArrangeSpellWordContainer spellWordContainer, TextView tvWordTranslate) {
        this.rootView = rootView;
        this.ivPanda = ivPanda;
        this.vResultBg = vResultBg;
        this.tvScore = tvScore;
        this.tvHint = tvHint;
        this.tvResultTips = tvResultTips;
        this.vFeedback = vFeedback;
        this.flUserSpeaker = flUserSpeaker;
        this.tvBtnRecord = tvBtnRecord;
        this.tvBtnAction = tvBtnAction;
        this.layoutRoot = layoutRoot;
        this.spellWordContainer = spellWordContainer;
        this.tvWordTranslate = tvWordTranslate;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating without attaching and then calling addView keeps the returned view as the layout's
     * own root. A null parent is fine only when attachToParent is false.
     */
    public static HskEvaluatedResultInfosViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_evaluated_result_infos_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskEvaluatedResultInfosViewBinding bind(View rootView) {
        int id;
        // The lookups run in field order. id always holds the ID tried last, so the failure path
        // can report exactly which view is absent.
        missingId: {
            id = R.id.ivPanda;
            ImageView ivPanda = rootView.findViewById(id);
            if (ivPanda == null) {
                break missingId;
            }
            id = R.id.vResultBg;
            View vResultBg = rootView.findViewById(id);
            if (vResultBg == null) {
                break missingId;
            }
            id = R.id.tvScore;
            TextView tvScore = rootView.findViewById(id);
            if (tvScore == null) {
                break missingId;
            }
            id = R.id.tvHint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }
            id = R.id.tvResultTips;
            TextView tvResultTips = rootView.findViewById(id);
            if (tvResultTips == null) {
                break missingId;
            }
            id = R.id.vFeedback;
            TextView vFeedback = rootView.findViewById(id);
            if (vFeedback == null) {
                break missingId;
            }
            id = R.id.flUserSpeaker;
            FrameLayout flUserSpeaker = rootView.findViewById(id);
            if (flUserSpeaker == null) {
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
            id = R.id.layoutRoot;
            LinearLayout layoutRoot = rootView.findViewById(id);
            if (layoutRoot == null) {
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
            // The cast needs the inflated root to be a LinearLayout; any other root type fails
            // here, after all twelve lookups have passed.
            return new HskEvaluatedResultInfosViewBinding((LinearLayout) rootView, ivPanda, vResultBg, tvScore, tvHint, tvResultTips, vFeedback, flUserSpeaker, tvBtnRecord, tvBtnAction, layoutRoot, spellWordContainer, tvWordTranslate);
        }
        // For example, if the lookups pass through layoutRoot but spellWordContainer is not found,
        // id still holds R.id.spellWordContainer and the message ends with its full name in the
        // form package:id/spellWordContainer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
