/*
 * Binds one inflated layout to eight typed child views plus its root. inflate builds the tree and
 * hands the root to bind, which resolves each ID in order. bind constructs the binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first absent ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of hsk_speech_result_infos_pop (the result of a scored reading: HskSpeechResultInfosPop). */
public final class HskSpeechResultInfosPopBinding {
    /**
     * Root of the layout, cast to LinearLayout by bind and exposed through getRoot.
     */
    private final LinearLayout rootView;

    public final TextView tvTitle;

    public final LinearLayout layoutContent;

    public final TextView tvScore;

    public final TextView tvHint;

    public final FrameLayout flUserSpeaker;

    /**
     * Typed as the library's LayerSelectorContainer, so the view with this ID must be that class
     * or a subclass.
     */
    public final LayerSelectorContainer selectorTabs;

    public final TextView tvBtnRecord;

    public final TextView tvBtnAction;

    private HskSpeechResultInfosPopBinding(LinearLayout rootView, TextView tvTitle, LinearLayout layoutContent, TextView tvScore, TextView tvHint, FrameLayout flUserSpeaker, LayerSelectorContainer selectorTabs, TextView tvBtnRecord, TextView tvBtnAction) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.layoutContent = layoutContent;
        this.tvScore = tvScore;
        this.tvHint = tvHint;
        this.flUserSpeaker = flUserSpeaker;
        this.selectorTabs = selectorTabs;
        this.tvBtnRecord = tvBtnRecord;
        this.tvBtnAction = tvBtnAction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is false so that inflate returns the new root rather than the parent. When
     * attachToParent is true, parent must not be null, since addView is called on it.
     */
    public static HskSpeechResultInfosPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_speech_result_infos_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskSpeechResultInfosPopBinding bind(View rootView) {
        int id;
        // Each ID is stored in id before its lookup, so leaving the block at a null result keeps
        // the ID that failed.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.layoutContent;
            LinearLayout layoutContent = rootView.findViewById(id);
            if (layoutContent == null) {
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
            id = R.id.flUserSpeaker;
            FrameLayout flUserSpeaker = rootView.findViewById(id);
            if (flUserSpeaker == null) {
                break missingId;
            }
            id = R.id.selectorTabs;
            LayerSelectorContainer selectorTabs = rootView.findViewById(id);
            if (selectorTabs == null) {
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
            return new HskSpeechResultInfosPopBinding((LinearLayout) rootView, tvTitle, layoutContent, tvScore, tvHint, flUserSpeaker, selectorTabs, tvBtnRecord, tvBtnAction);
        }
        // For example, if tvTitle through flUserSpeaker are found but selectorTabs is not, the
        // message ends with the full name of R.id.selectorTabs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
