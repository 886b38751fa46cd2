/*
 * Holds typed references to the icon, title, content, confirm and cancel views of a bottom hint
 * pop. inflate builds the layout, attaches it to the parent only when asked, and passes the root
 * to bind. bind finds each view by id, in order, and builds the binding only when every lookup
 * succeeds. The first id it cannot find is reported by its resource name through ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of common_bottom_ver2_btns_hint_pop (bottom pop: icon, title, content, confirm above cancel). */
public final class CommonBottomVer2BtnsHintPopBinding implements ViewBinding {
    /**
     * Held as a ViewGroup because bind casts the root to that type; a root that is not a ViewGroup
     * fails there.
     */
    private final ViewGroup rootView;

    public final ImageView ivIcon;

    public final TextView tvTitle;

    public final TextView tvContent;

    public final TextView tvConfirm;

    public final TextView tvCancel;

    private CommonBottomVer2BtnsHintPopBinding(ViewGroup rootView, ImageView ivIcon, TextView tvTitle, TextView tvContent, TextView tvConfirm, TextView tvCancel) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvConfirm = tvConfirm;
        this.tvCancel = tvCancel;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static CommonBottomVer2BtnsHintPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; the root is added to it
        // afterwards, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.common_bottom_ver2_btns_hint_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommonBottomVer2BtnsHintPopBinding bind(View rootView) {
        int id;
        // The first lookup that returns null leaves the block with id still holding that view's
        // id. For example, a root without ivIcon reports ivIcon, and no later view is looked up.
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            // The confirm text view is found under the id hui_tv_confirm_ok, not under a tvConfirm
            // id.
            id = R.id.hui_tv_confirm_ok;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            return new CommonBottomVer2BtnsHintPopBinding((ViewGroup) rootView, ivIcon, tvTitle, tvContent, tvConfirm, tvCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view's resource name through ThrowUtils.fail. If that call returns
        // normally, bind returns null.
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
