/*
 * Holds typed references to the views of a profile screen whose root is a ConstraintLayout, so
 * callers reach them without repeated lookups. The static bind method takes an already inflated
 * root, looks up each required child by resource ID, binds the nested header layout through
 * MsgCenterTitleBinding, and passes everything to the constructor. getRoot hands back that root.
 * Each lookup must succeed before the next is tried, and the first missing view stops the chain
 * and is reported by its resource name.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelix.basiclib.widget.EntryInfosItemView;
import com.quatelix.basiclib.widget.ImageViewPlus;

public final class MineProfilesBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;
    public final EntryInfosItemView entryItem1;
    public final EntryInfosItemView entryItem2;
    public final EntryInfosItemView entryItem3;
    public final EntryInfosItemView entryItem4;
    public final EntryInfosItemView entryItem5;
    /**
     * Not a view but a nested binding built from the view with ID header_binding, giving access to
     * the children of that included layout.
     */
    public final MsgCenterTitleBinding headerBinding;
    public final ScrollView scrollView;
    public final ImageViewPlus avatarView;
    public final ImageView imageView;
    public final TextView titleView;

    /**
     * Only stores the given references, with no lookups or null checks, so values passed here
     * directly are kept as given, null included.
     */
    public MineProfilesBinding(ConstraintLayout rootView,
                                EntryInfosItemView entryItem1,
                                EntryInfosItemView entryItem2,
                                EntryInfosItemView entryItem3,
                                EntryInfosItemView entryItem4,
                                EntryInfosItemView entryItem5,
                                MsgCenterTitleBinding headerBinding,
                                ScrollView scrollView,
                                ImageViewPlus avatarView,
                                ImageView imageView,
                                TextView titleView) {
        this.rootView = rootView;
        this.entryItem1 = entryItem1;
        this.entryItem2 = entryItem2;
        this.entryItem3 = entryItem3;
        this.entryItem4 = entryItem4;
        this.entryItem5 = entryItem5;
        this.headerBinding = headerBinding;
        this.scrollView = scrollView;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root itself is cast to ConstraintLayout, so any other root type fails with a
     * ClassCastException when the binding is built. Lookups run in a fixed order, entryItem1
     * through entryItem5, then header_binding, scrollView, avatarView, imageView and titleView,
     * and each nested branch runs only when the previous view was found.
     */
    public static MineProfilesBinding bind(View view) {
        // Receives the ID of the first view that was not found; every failure branch assigns it,
        // so it is always set when control reaches the failure report.
        int id;
        EntryInfosItemView entryItem1 = (EntryInfosItemView) ViewBindings.findChildViewById(view, R.id.entryItem1);
        if (entryItem1 != null) {
            EntryInfosItemView entryItem2 = (EntryInfosItemView) ViewBindings.findChildViewById(view, R.id.entryItem2);
            if (entryItem2 != null) {
                EntryInfosItemView entryItem3 = (EntryInfosItemView) ViewBindings.findChildViewById(view, R.id.entryItem3);
                if (entryItem3 != null) {
                    EntryInfosItemView entryItem4 = (EntryInfosItemView) ViewBindings.findChildViewById(view, R.id.entryItem4);
                    if (entryItem4 != null) {
                        EntryInfosItemView entryItem5 = (EntryInfosItemView) ViewBindings.findChildViewById(view, R.id.entryItem5);
                        if (entryItem5 != null) {
                            View headerBinding = ViewBindings.findChildViewById(view, R.id.header_binding);
                            if (headerBinding != null) {
                                // The header view is handed to MsgCenterTitleBinding.bind, so its
                                // children are reached through that nested binding rather than
                                // looked up here.
                                MsgCenterTitleBinding headerBinding_i = MsgCenterTitleBinding.bind(headerBinding);

                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scrollView);
                                if (scrollView != null) {
                                    ImageViewPlus avatarView = (ImageViewPlus) ViewBindings.findChildViewById(view, R.id.avatarView);
                                    if (avatarView != null) {
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                                        if (imageView != null) {
                                            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.titleView);
                                            if (titleView != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null views.
                                                return new MineProfilesBinding((ConstraintLayout) view,
                                                        entryItem1,
                                                        entryItem2,
                                                        entryItem3,
                                                        entryItem4,
                                                        entryItem5,
                                                        headerBinding_i,
                                                        scrollView,
                                                        avatarView,
                                                        imageView,
                                                        titleView);
                                            } else {
                                                id = R.id.titleView;
                                            }
                                        } else {
                                            id = R.id.imageView;
                                        }
                                    } else {
                                        id = R.id.avatarView;
                                    }
                                } else {
                                    id = R.id.scrollView;
                                }
                            } else {
                                id = R.id.header_binding;
                            }
                        } else {
                            id = R.id.entryItem5;
                        }
                    } else {
                        id = R.id.entryItem4;
                    }
                } else {
                    id = R.id.entryItem3;
                }
            } else {
                id = R.id.entryItem2;
            }
        } else {
            // Each else branch records the ID whose lookup returned null. For example, if
            // entryItem3 is absent, entryItem1 and entryItem2 are found, id becomes
            // R.id.entryItem3, and the later views are never looked up.
            id = R.id.entryItem1;
        }
        // Reports the missing view by its full resource name rather than the raw integer; if this
        // call returns instead of throwing, bind yields null.
        ThrowUtils.fail("Missing required view with ID: " + view.getResources().getResourceName(id));
        return null;
    }

}
