package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The message centre's title bar (msg_center_title): back, title, settings. */
public final class MsgCenterTitleBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView ivBack;

    public final TextView title;

    public final ImageView ivSettings;

    private MsgCenterTitleBinding(ViewGroup rootView, ImageView ivBack, TextView title, ImageView ivSettings) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.title = title;
        this.ivSettings = ivSettings;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static MsgCenterTitleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.ivSettings;
            ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }
            return new MsgCenterTitleBinding((ViewGroup) rootView, ivBack, title, ivSettings);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
