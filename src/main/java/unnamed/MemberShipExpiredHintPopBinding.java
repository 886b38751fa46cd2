package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The membership-expired pop (membership_expired_hint_pop): its text, the renew button and close. */
public final class MemberShipExpiredHintPopBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final TextView tvContent;
    public final TextView btnConfirm;
    public final ImageView btnClose;

    private MemberShipExpiredHintPopBinding(ViewGroup rootView, TextView tvContent, TextView btnConfirm, ImageView btnClose) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.btnConfirm = btnConfirm;
        this.btnClose = btnClose;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static MemberShipExpiredHintPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(unnamed.R.layout.membership_expired_hint_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MemberShipExpiredHintPopBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvBtnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            return new MemberShipExpiredHintPopBinding((ViewGroup) rootView, tvContent, btnConfirm, btnClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
