/*
 * Gives typed access to the five views of a centre hint pop that has a close button. inflate
 * builds the layout, adds it to the parent if asked, and passes the root to bind. bind finds the
 * views in a fixed order and builds the binding only when every one exists. The first id that is
 * missing is reported by its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import org.libpag.PAGView;

/** The centre hint pop with a close button (center_with_close_action_hint_pop): animation, title, content, action button, close. */
public final class CenterWithCloseActionHintPopBinding implements ViewBinding {
    /**
     * Kept as a ConstraintLayout because bind casts the root to that type; a root of any other
     * type fails there with a ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final PAGView pagView;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView btnAction;
    public final ImageView ivClose;

    private CenterWithCloseActionHintPopBinding(ConstraintLayout rootView, PAGView pagView, TextView tvTitle, TextView tvContent, TextView btnAction, ImageView ivClose) {
        this.rootView = rootView;
        this.pagView = pagView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.btnAction = btnAction;
        this.ivClose = ivClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CenterWithCloseActionHintPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the parent's layout params are used
        // but the view is not added yet; the add happens just below, and only when attachToParent
        // is true.
        View root = inflater.inflate(unnamed.R.layout.center_with_close_action_hint_pop, parent, false);
        if (attachToParent) {
            // parent must not be null here, or this call throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CenterWithCloseActionHintPopBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pagView;
            PAGView pagView = ViewBindings.findChildViewById(rootView, id);
            if (pagView == null) {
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

            // The action button is looked up under the id tvBtnConfirm, so the layout must give
            // that button this id.
            id = R.id.tvBtnConfirm;
            TextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            return new CenterWithCloseActionHintPopBinding((ConstraintLayout) rootView, pagView, tvTitle, tvContent, btnAction, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The failure goes to ThrowUtils.fail with the resource name. If that call returns
        // normally, bind returns the null on the next line.
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
