/*
 * Holds typed references to the title, content, confirm and cancel text views of a confirm pop
 * that is already built under a given root. bind looks up each view by id, in order, and builds
 * the binding only when all four are found. Otherwise it throws, naming the first id it could not
 * find.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

/** Binding of ensure_hint_btns_inlilne_view (centre confirm pop with its two buttons in one row). */
public final class CenterBtnInlineEnsureHintPopBinding {
    private final ViewGroup rootView;

    public final TextView tvTitle;

    public final TextView tvContent;

    public final TextView tvBtnConfirm;

    public final TextView tvBtnCancel;

    /**
     * Private, so an instance can come only from bind, and bind passes views it has already
     * checked are not null.
     */
    private CenterBtnInlineEnsureHintPopBinding(ViewGroup rootView, TextView tvTitle, TextView tvContent,
            TextView tvBtnConfirm, TextView tvBtnCancel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvBtnConfirm = tvBtnConfirm;
        this.tvBtnCancel = tvBtnCancel;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static CenterBtnInlineEnsureHintPopBinding bind(ViewGroup rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // The labeled block takes the place of early returns. Any lookup that comes back null
        // breaks out to the error path with id still holding that view's id. For example, a root
        // without tvContent reports tvContent, and tvBtnConfirm is never looked up.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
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
            return new CenterBtnInlineEnsureHintPopBinding(rootView, tvTitle, tvContent, tvBtnConfirm,
                    tvBtnCancel);
        }
        // getResourceName turns the id into its full resource name for the message, which is
        // thrown as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
