/*
 * Holds typed references to the five views of a permission explanation pop, found under a root the
 * caller has already inflated. The constructor is private, so bind is the only way to get one.
 * bind looks the views up by id in a fixed order and either builds the holder from all five or
 * throws, naming the first id it did not find.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of common_perm_desc_pop (permission explanation pops). */
public final class CommonPermDescPopBinding {
    private final ViewGroup rootView;

    public final ImageView ivHintIcon;

    public final TextView tvTitle;

    public final TextView tvSubtitle;

    public final TextView tvBtnConfirm;

    public final TextView tvBtnCancel;

    private CommonPermDescPopBinding(ViewGroup rootView, ImageView ivHintIcon, TextView tvTitle,
            TextView tvSubtitle, TextView tvBtnConfirm, TextView tvBtnCancel) {
        this.rootView = rootView;
        this.ivHintIcon = ivHintIcon;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvBtnConfirm = tvBtnConfirm;
        this.tvBtnCancel = tvBtnCancel;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * The root must already be inflated, and each lookup searches the root and its descendants. A
     * view that is found but has another type fails its cast on assignment instead of being
     * reported as missing.
     */
    public static CommonPermDescPopBinding bind(ViewGroup rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // A break skips the return, so the lines after the block run only when a lookup found
        // nothing. For example, if ivHintIcon is found but tvTitle is not, id still holds
        // R.id.tvTitle and the message names it.
        missingId: {
            id = R.id.ivHintIcon;
            ImageView ivHintIcon = rootView.findViewById(id);
            if (ivHintIcon == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tvBtnConfirm;
            TextView tvBtnConfirm = rootView.findViewById(id);
            if (tvBtnConfirm == null) {
                break missingId;
            }
            id = R.id.tvBtnCancel;
            TextView tvBtnCancel = rootView.findViewById(id);
            if (tvBtnCancel == null) {
                break missingId;
            }
            return new CommonPermDescPopBinding(rootView, ivHintIcon, tvTitle, tvSubtitle, tvBtnConfirm,
                    tvBtnCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
