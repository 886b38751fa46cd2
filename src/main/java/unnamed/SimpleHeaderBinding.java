/*
 * Binds a header view that is already inflated. There is no inflate method, so the caller supplies
 * the root, which must be a ViewGroup. bind finds the left icon, the title and the right icon in
 * that order, and builds the binding only when all three are present.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** A page's simple header (simple_header_view): back icon, title, right icon. */
public final class SimpleHeaderBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView ivLeft;

    public final TextView tvTitleText;

    public final ImageView ivRight;

    private SimpleHeaderBinding(ViewGroup rootView, ImageView ivLeft, TextView tvTitleText, ImageView ivRight) {
        this.rootView = rootView;
        this.ivLeft = ivLeft;
        this.tvTitleText = tvTitleText;
        this.ivRight = ivRight;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static SimpleHeaderBinding bind(View rootView) {
        // Holds the id of the view being looked up, so when a lookup fails the message passed to
        // ThrowUtils.fail names that missing view.
        int id;
        missingId: {
            id = R.id.ivLeft;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }
            id = R.id.tvTitleText;
            TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleText == null) {
                break missingId;
            }
            id = R.id.ivRight;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }
            // The cast accepts any ViewGroup root.
            return new SimpleHeaderBinding((ViewGroup) rootView, ivLeft, tvTitleText, ivRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
