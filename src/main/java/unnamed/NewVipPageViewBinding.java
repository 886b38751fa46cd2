package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** The VIP page (new_vip_page_view): the member state, the membership rights, the subscribe button and the agreement link. */
public final class NewVipPageViewBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final TextView tvVipState;
    public final RecyclerView rvRights;
    public final TextView btnBuy;
    public final TextView tvAgreement;

    private NewVipPageViewBinding(ViewGroup rootView, TextView tvVipState, RecyclerView rvRights, TextView btnBuy, TextView tvAgreement) {
        this.rootView = rootView;
        this.tvVipState = tvVipState;
        this.rvRights = rvRights;
        this.btnBuy = btnBuy;
        this.tvAgreement = tvAgreement;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static NewVipPageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(unnamed.R.layout.new_vip_page_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewVipPageViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvVipState;
            TextView tvVipState = ViewBindings.findChildViewById(rootView, id);
            if (tvVipState == null) {
                break missingId;
            }

            id = R.id.rvRights;
            RecyclerView rvRights = ViewBindings.findChildViewById(rootView, id);
            if (rvRights == null) {
                break missingId;
            }

            id = R.id.tvBtnBuy;
            TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.tvAgreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            return new NewVipPageViewBinding((ViewGroup) rootView, tvVipState, rvRights, btnBuy, tvAgreement);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
