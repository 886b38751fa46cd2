package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The message centre (msg_list_view): title bar and the enable-notifications hint. */
public final class MsgCenterLayoutBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final MsgCenterTitleBinding titleBar;

    public final LinearLayout llNotifyHint;

    public final TextView tvEnableNotify;

    public final ImageView ivCloseNotifyHint;

    private MsgCenterLayoutBinding(ViewGroup rootView, MsgCenterTitleBinding titleBar, LinearLayout llNotifyHint,
                                   TextView tvEnableNotify, ImageView ivCloseNotifyHint) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.llNotifyHint = llNotifyHint;
        this.tvEnableNotify = tvEnableNotify;
        this.ivCloseNotifyHint = ivCloseNotifyHint;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static MsgCenterLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.titleBar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            MsgCenterTitleBinding titleBarBinding = MsgCenterTitleBinding.bind(titleBar);
            id = R.id.llNotifyHint;
            LinearLayout llNotifyHint = ViewBindings.findChildViewById(rootView, id);
            if (llNotifyHint == null) {
                break missingId;
            }
            id = R.id.tvEnableNotify;
            TextView tvEnableNotify = ViewBindings.findChildViewById(rootView, id);
            if (tvEnableNotify == null) {
                break missingId;
            }
            id = R.id.ivCloseNotifyHint;
            ImageView ivCloseNotifyHint = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseNotifyHint == null) {
                break missingId;
            }
            return new MsgCenterLayoutBinding((ViewGroup) rootView, titleBarBinding, llNotifyHint, tvEnableNotify,
                    ivCloseNotifyHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
