/*
 * Holds direct references to the views of a title-bar layout so callers can skip repeated lookups;
 * the constructor is private, so bind is the only way to build one. bind looks up the back button,
 * title and divider in that order under rootView and, if one is absent, reports the first missing
 * id by its resource name.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** A page's title bar (part_header_view): back button, title, divider below. */
public final class PartHeaderBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView backButton;

    public final TextView titleText;

    public final View divider;

    private PartHeaderBinding(ViewGroup rootView, ImageView backButton, TextView titleText, View divider) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.divider = divider;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ViewGroup, or the cast before the constructor call throws
     * ClassCastException.
     */
    public static PartHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            return new PartHeaderBinding((ViewGroup) rootView, backButton, titleText, divider);
        }
        // id still holds the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only when ThrowUtils.fail returns normally; the caller then receives null.
        return null;
    }
}
