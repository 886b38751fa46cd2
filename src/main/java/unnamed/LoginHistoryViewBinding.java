package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** The login history (login_history_view): its bars, the edit/cancel/delete buttons and the saved logins. */
public final class LoginHistoryViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final TextView normalBar;

    public final TextView hintBar;

    public final TextView editButton;

    public final TextView cancelButton;

    public final TextView deleteButton;

    public final RecyclerView recyclerView;

    private LoginHistoryViewBinding(ViewGroup rootView, TextView normalBar, TextView hintBar, TextView editButton, TextView cancelButton, TextView deleteButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.normalBar = normalBar;
        this.hintBar = hintBar;
        this.editButton = editButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static LoginHistoryViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_history_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginHistoryViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.normalBar;
            TextView normalBar = ViewBindings.findChildViewById(rootView, id);
            if (normalBar == null) {
                break missingId;
            }
            id = R.id.hintBar;
            TextView hintBar = ViewBindings.findChildViewById(rootView, id);
            if (hintBar == null) {
                break missingId;
            }
            id = R.id.editButton;
            TextView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }
            id = R.id.cancelButton;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.deleteButton;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new LoginHistoryViewBinding((ViewGroup) rootView, normalBar, hintBar, editButton, cancelButton, deleteButton, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
