/*
 * Holds typed references to the survey page's views: a status bar spacer, back button, title,
 * hint, list and submit container. inflate creates the layout and passes its root to bind. bind
 * looks up each child through ViewBindings.findChildViewById in field order and builds the binding
 * only when all six are found. A missing child is reported by its resource name through
 * ThrowUtils.fail. getRoot satisfies ViewBinding by returning the stored root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** The promotion-channels survey page (ac_promotion_channels): its bar, title, hint, options and submit button. */
public final class PromotionChannelsBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final View statusBarSpace;

    public final ImageView backButton;

    public final TextView titleView;

    public final TextView hintView;

    /**
     * The binding only exposes the RecyclerView; no adapter or layout manager is set on it here.
     */
    public final RecyclerView recyclerView;

    public final LayerSelectorContainer submitContainer;

    private PromotionChannelsBinding(ViewGroup rootView, View statusBarSpace, ImageView backButton, TextView titleView, TextView hintView, RecyclerView recyclerView, LayerSelectorContainer submitContainer) {
        this.rootView = rootView;
        this.statusBarSpace = statusBarSpace;
        this.backButton = backButton;
        this.titleView = titleView;
        this.hintView = hintView;
        this.recyclerView = recyclerView;
        this.submitContainer = submitContainer;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * attachToParent is applied after inflation rather than passed to the inflater, so the value
     * handed to bind is the layout root itself; with true, parent must not be null.
     */
    public static PromotionChannelsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ac_promotion_channels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PromotionChannelsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.statusBarSpace;
            View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.hintView;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.submitContainer;
            LayerSelectorContainer submitContainer = ViewBindings.findChildViewById(rootView, id);
            if (submitContainer == null) {
                break missingId;
            }
            // Casting to ViewGroup means the layout's root must be a container; a plain View root
            // would throw ClassCastException.
            return new PromotionChannelsBinding((ViewGroup) rootView, statusBarSpace, backButton, titleView, hintView, recyclerView, submitContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; the caller then gets null, not a binding.
        return null;
    }
}
