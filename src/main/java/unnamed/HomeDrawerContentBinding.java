/*
 * Binds the drawer-content layout to fourteen typed views: the user block, the study statistics
 * list and the entry rows. inflate builds the layout and passes it to bind. HomeBinding.bind also
 * calls bind directly on the drawer's content view. bind searches the ids one after another and
 * builds the binding only when every lookup succeeds. The first lookup that finds nothing stops
 * the search, and its resource name goes to ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelix.basiclib.widget.EntryInfosItemView;

/** The home screen's drawer (home_drawer_content): the user, the study counts and the entries. */
public final class HomeDrawerContentBinding implements ViewBinding {
    /**
     * Must be a LinearLayout, because bind casts the root to that type.
     */
    private final LinearLayout rootView;

    /**
     * Plain View fields (this one, vipTag and layoutStudyStatistics) accept whatever view type the
     * layout holds under those ids.
     */
    public final View layoutUserInfo;

    public final ImageView ivAvatar;

    public final TextView tvNickName;

    public final View vipTag;

    public final View layoutStudyStatistics;

    public final RecyclerView rvStudyItems;

    /**
     * Nine entry rows follow, all of type EntryInfosItemView, and each is bound from the id of the
     * same name.
     */
    public final EntryInfosItemView entryMsg;

    public final EntryInfosItemView entryLanguage;

    public final EntryInfosItemView entryReminder;

    public final EntryInfosItemView entryInviteFriend;

    public final EntryInfosItemView entryFeedback;

    public final EntryInfosItemView entrySettings;

    public final EntryInfosItemView entryTheme;

    public final EntryInfosItemView entryAboutApp;

    /**
     * Private, so it is built only by bind, after every argument was found non-null.
     */
    private HomeDrawerContentBinding(LinearLayout rootView,
            View layoutUserInfo,
            ImageView ivAvatar,
            TextView tvNickName,
            View vipTag,
            View layoutStudyStatistics,
            RecyclerView rvStudyItems,
            EntryInfosItemView entryMsg,
            EntryInfosItemView entryLanguage,
            EntryInfosItemView entryReminder,
            EntryInfosItemView entryInviteFriend,
            EntryInfosItemView entryFeedback,
            EntryInfosItemView entrySettings,
            EntryInfosItemView entryTheme,
            EntryInfosItemView entryAboutApp) {
        this.rootView = rootView;
        this.layoutUserInfo = layoutUserInfo;
        this.ivAvatar = ivAvatar;
        this.tvNickName = tvNickName;
        this.vipTag = vipTag;
        this.layoutStudyStatistics = layoutStudyStatistics;
        this.rvStudyItems = rvStudyItems;
        this.entryMsg = entryMsg;
        this.entryLanguage = entryLanguage;
        this.entryReminder = entryReminder;
        this.entryInviteFriend = entryInviteFriend;
        this.entryFeedback = entryFeedback;
        this.entrySettings = entrySettings;
        this.entryTheme = entryTheme;
        this.entryAboutApp = entryAboutApp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attach off so parent lends layout params without receiving the view; the view
     * is added to parent only when attachToParent is true.
     */
    public static HomeDrawerContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_drawer_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeDrawerContentBinding bind(View rootView) {
        // Holds the id of the lookup in progress so the failure path can name it.
        int id;
        missingId: {
            // Lookups run in field order; e.g. if entryMsg is missing, the six views before it are
            // found and discarded, and the message names id/entryMsg.
            id = R.id.layoutUserInfo;
            View layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfo == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvNickName;
            TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvNickName == null) {
                break missingId;
            }

            id = R.id.vipTag;
            View vipTag = ViewBindings.findChildViewById(rootView, id);
            if (vipTag == null) {
                break missingId;
            }

            id = R.id.layoutStudyStatistics;
            View layoutStudyStatistics = ViewBindings.findChildViewById(rootView, id);
            if (layoutStudyStatistics == null) {
                break missingId;
            }

            // bind only finds the list and sets neither an adapter nor a layout manager on it.
            id = R.id.rvStudyItems;
            RecyclerView rvStudyItems = ViewBindings.findChildViewById(rootView, id);
            if (rvStudyItems == null) {
                break missingId;
            }

            id = R.id.entryMsg;
            EntryInfosItemView entryMsg = ViewBindings.findChildViewById(rootView, id);
            if (entryMsg == null) {
                break missingId;
            }

            id = R.id.entryLanguage;
            EntryInfosItemView entryLanguage = ViewBindings.findChildViewById(rootView, id);
            if (entryLanguage == null) {
                break missingId;
            }

            id = R.id.entryReminder;
            EntryInfosItemView entryReminder = ViewBindings.findChildViewById(rootView, id);
            if (entryReminder == null) {
                break missingId;
            }

            id = R.id.entryInviteFriend;
            EntryInfosItemView entryInviteFriend = ViewBindings.findChildViewById(rootView, id);
            if (entryInviteFriend == null) {
                break missingId;
            }

            id = R.id.entryFeedback;
            EntryInfosItemView entryFeedback = ViewBindings.findChildViewById(rootView, id);
            if (entryFeedback == null) {
                break missingId;
            }

            id = R.id.entrySettings;
            EntryInfosItemView entrySettings = ViewBindings.findChildViewById(rootView, id);
            if (entrySettings == null) {
                break missingId;
            }

            id = R.id.entryTheme;
            EntryInfosItemView entryTheme = ViewBindings.findChildViewById(rootView, id);
            if (entryTheme == null) {
                break missingId;
            }

            id = R.id.entryAboutApp;
            EntryInfosItemView entryAboutApp = ViewBindings.findChildViewById(rootView, id);
            if (entryAboutApp == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the cast throws ClassCastException
            // for a root that is not a LinearLayout.
            return new HomeDrawerContentBinding((LinearLayout) rootView, layoutUserInfo, ivAvatar, tvNickName, vipTag, layoutStudyStatistics, rvStudyItems, entryMsg, entryLanguage, entryReminder, entryInviteFriend, entryFeedback, entrySettings, entryTheme, entryAboutApp);
        }
        // getResourceName turns the saved id into a package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; HomeBinding then stores this null as its
        // drawerContent.
        return null;
    }
}
