/*
 * Binds the home layout, whose root is itself the DrawerLayout, and nests a
 * HomeDrawerContentBinding for the drawer's content view. bind finds only that one view by id. It
 * leaves every other lookup to HomeDrawerContentBinding.bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

/** The home screen (zysd_layout): the drawer layout and the drawer's content. */
public final class HomeBinding implements ViewBinding {
    private final DrawerLayout rootView;

    /**
     * This is the same object as rootView, since both come from casting the root in bind.
     */
    public final DrawerLayout drawerLayout;

    public final HomeDrawerContentBinding drawerContent;

    private HomeBinding(DrawerLayout rootView, DrawerLayout drawerLayout,
            HomeDrawerContentBinding drawerContent) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.drawerContent = drawerContent;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.garnora.chinesia.R.layout.zysd_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.drawerContent;
            View drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) {
                break missingId;
            }
            // A view missing inside the drawer content is reported by that binding's own bind, not
            // here; if its ThrowUtils.fail returns, this holds null.
            HomeDrawerContentBinding binding_drawerContent = HomeDrawerContentBinding.bind(drawerContent);

            // The root must be a DrawerLayout, and any other root throws ClassCastException here.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            return new HomeBinding((DrawerLayout) rootView, drawerLayout, binding_drawerContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
