/*
 * Holds typed references to a centre confirm pop's title, second line, confirm container and
 * cancel text. inflate builds the layout, attaches it to the parent only when asked, and hands the
 * root to bind. bind looks up the four views in order and builds the binding only when all of them
 * exist. It reports the first missing id by its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of common_center_ensure_hint_pop (centre confirm pop: title, a second line, confirm and cancel). */
public final class CommonCenterEnsureHintPopBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final TextView titleView;

    /**
     * Typed only as View and found under tvSubtitle; ClickWordHandler casts it to TextView to show
     * a word's translation.
     */
    public final View hiddenView;

    /**
     * A LayerSelectorContainer rather than a text view; ClickWordHandler sets it to GONE when it
     * shows a word.
     */
    public final LayerSelectorContainer confirmButton;

    /**
     * ClickWordHandler sets its text to the platform's OK string, so this becomes the only button
     * of the word pop.
     */
    public final TextView cancelButton;

    private CommonCenterEnsureHintPopBinding(ViewGroup rootView, TextView titleView, View hiddenView, LayerSelectorContainer confirmButton, TextView cancelButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.hiddenView = hiddenView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static CommonCenterEnsureHintPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_center_ensure_hint_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommonCenterEnsureHintPopBinding bind(View rootView) {
        int id;
        // Each null lookup breaks out with id naming that view, so the message names the first
        // view missing, in the order title, subtitle, confirm, cancel.
        missingId: {
            id = R.id.tvTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            View hiddenView = ViewBindings.findChildViewById(rootView, id);
            if (hiddenView == null) {
                break missingId;
            }
            id = R.id.tvBtnConfirm;
            LayerSelectorContainer confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.tvBtnCancel;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            return new CommonCenterEnsureHintPopBinding((ViewGroup) rootView, titleView, hiddenView, confirmButton, cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Hands the message to ThrowUtils.fail; if that call returns normally, callers of bind or
        // inflate get null.
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
