/*
 * Binds the membership-hint layout to its one text view. inflate creates the layout and passes it
 * to bind. bind looks tvHint up and builds the binding, or it reports the missing id through
 * ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The bar telling the membership ends soon (hint_membership_expired_view): its text. */
public final class HintMemberShipExpiredViewBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final TextView tvHint;

    private HintMemberShipExpiredViewBinding(ViewGroup rootView, TextView tvHint) {
        this.rootView = rootView;
        this.tvHint = tvHint;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static HintMemberShipExpiredViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach off so parent only supplies layout params; the view is added to
        // parent afterwards only when attachToParent is true.
        View root = inflater.inflate(unnamed.R.layout.hint_membership_expired_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HintMemberShipExpiredViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // The root is cast to ViewGroup only after tvHint is found, so a wrong root type
            // surfaces here as ClassCastException.
            return new HintMemberShipExpiredViewBinding((ViewGroup) rootView, tvHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Returned only when ThrowUtils.fail comes back without throwing, so bind and inflate can
        // hand back null.
        return null;
    }
}
