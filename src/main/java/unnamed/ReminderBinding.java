/*
 * Gives typed access to the reminder page's views under one root. bind looks up the title bar, the
 * on/off entry and the remind-time entry in that order, and wraps the title bar in its own nested
 * binding. It builds the object only when all three are found; otherwise it reports the first id
 * that was missing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import com.quatelix.basiclib.widget.EntryInfosItemView;

/** Binding of fragment_settings_reminder (reminder page): title bar, on/off entry, remind-time entry. */
public final class ReminderBinding implements ViewBinding {
    private final ViewGroup rootView;

    /**
     * A nested binding rather than a view: bind passes the view found under titleBar to
     * PartHeaderBinding.bind, and the header's own views are reached through this object.
     */
    public final PartHeaderBinding titleBar;

    public final EntryInfosItemView headerBar;

    public final EntryInfosItemView remindTimeItem;

    private ReminderBinding(ViewGroup rootView, PartHeaderBinding titleBar, EntryInfosItemView headerBar,
            EntryInfosItemView remindTimeItem) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.headerBar = headerBar;
        this.remindTimeItem = remindTimeItem;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static ReminderBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the id it
        // looked for, so the report below names the first view that was missing.
        missingId: {
            id = R.id.titleBar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            PartHeaderBinding binding_titleBar = PartHeaderBinding.bind(titleBar);
            id = R.id.headerBar;
            EntryInfosItemView headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }
            id = R.id.remindTimeItem;
            EntryInfosItemView remindTimeItem = ViewBindings.findChildViewById(rootView, id);
            if (remindTimeItem == null) {
                break missingId;
            }
            // The cast needs the root to be a ViewGroup; any other root type ends in
            // ClassCastException.
            return new ReminderBinding((ViewGroup) rootView, binding_titleBar, headerBar, remindTimeItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
