/*
 * Gives the AI tutor page typed access to its twenty views, collected once by bind from an
 * inflated root. bind walks the ids from tabLayout to tabsContainer in a fixed order, and the
 * first one not found ends the walk; its resource name goes to ThrowUtils.fail. The binding only
 * holds references: it sets no listeners, joins the tabs to the pager nowhere and changes no view
 * state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView;
import com.quatelix.basiclib.widget.LocalPagView;

/** The AI tutor page (ai_courses_main_page_view): tutor card, level, course-type tabs and pages. */
public final class AiCoursesMainPageViewBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to ViewGroup, so a root of another type fails there
     * with ClassCastException.
     */
    private final ViewGroup rootView;

    /**
     * Held apart from viewPager; any coupling of tabs to pages is left to the page that uses this
     * binding.
     */
    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    /**
     * A view type from the shared library, typed here so its own methods are reachable without a
     * cast.
     */
    public final SuperEmptyLoadingView emptyLoadingView;

    public final TextView tvPageTitle;

    public final TextView tvTutorTitle;

    public final TextView tvChangeTutor;

    public final TextView tvTutorDesc;

    public final TextView tvUserLevelInfo;

    /**
     * Also a library view type, held as found; the binding neither starts nor configures it.
     */
    public final LocalPagView pagTutorAvatar;

    public final ImageView ivNextTutorAvatar;

    /**
     * contentLayout, flTutorInfos, collapsingLayout, topBar and tabsContainer are typed as plain
     * View, so without a cast only View members such as visibility and padding are open on them.
     */
    public final View contentLayout;

    public final View flTutorInfos;

    public final ImageView ivRankEntry;

    /**
     * Found under its own id, separate from ivRankEntry; both must exist in the layout or bind
     * fails.
     */
    public final ImageView ivRankEntry2;

    public final ImageView ivBack;

    /**
     * Typed as the Material AppBarLayout, so offset listeners can be added to it directly.
     */
    public final AppBarLayout appBarLayout;

    public final View collapsingLayout;

    public final View topBar;

    public final View tabsContainer;

    /**
     * Private: bind is the only way to get an instance, after it has found every argument
     * non-null.
     */
    private AiCoursesMainPageViewBinding(ViewGroup rootView, TabLayout tabLayout, ViewPager2 viewPager, SuperEmptyLoadingView emptyLoadingView, TextView tvPageTitle, TextView tvTutorTitle, TextView tvChangeTutor, TextView tvTutorDesc, TextView tvUserLevelInfo, LocalPagView pagTutorAvatar, ImageView ivNextTutorAvatar, View contentLayout, View flTutorInfos, ImageView ivRankEntry, ImageView ivRankEntry2, ImageView ivBack, AppBarLayout appBarLayout, View collapsingLayout, View topBar, View tabsContainer) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.emptyLoadingView = emptyLoadingView;
        this.tvPageTitle = tvPageTitle;
        this.tvTutorTitle = tvTutorTitle;
        this.tvChangeTutor = tvChangeTutor;
        this.tvTutorDesc = tvTutorDesc;
        this.tvUserLevelInfo = tvUserLevelInfo;
        this.pagTutorAvatar = pagTutorAvatar;
        this.ivNextTutorAvatar = ivNextTutorAvatar;
        this.contentLayout = contentLayout;
        this.flTutorInfos = flTutorInfos;
        this.ivRankEntry = ivRankEntry;
        this.ivRankEntry2 = ivRankEntry2;
        this.ivBack = ivBack;
        this.appBarLayout = appBarLayout;
        this.collapsingLayout = collapsingLayout;
        this.topBar = topBar;
        this.tabsContainer = tabsContainer;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * This class has no inflate, so the caller inflates the layout first and passes its root.
     */
    public static AiCoursesMainPageViewBinding bind(View rootView) {
        int id;
        // Each step writes id before searching, so breaking out leaves id on the missing view. For
        // example, if ivRankEntry2 is absent, the thirteen lookups before it succeed, the message
        // names ivRankEntry2, and ivBack and the views after it are never looked up.
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.emptyLoadingView;
            SuperEmptyLoadingView emptyLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (emptyLoadingView == null) {
                break missingId;
            }
            id = R.id.tvPageTitle;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }
            id = R.id.tvTutorTitle;
            TextView tvTutorTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorTitle == null) {
                break missingId;
            }
            id = R.id.tvChangeTutor;
            TextView tvChangeTutor = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeTutor == null) {
                break missingId;
            }
            id = R.id.tvTutorDesc;
            TextView tvTutorDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorDesc == null) {
                break missingId;
            }
            id = R.id.tvUserLevelInfo;
            TextView tvUserLevelInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUserLevelInfo == null) {
                break missingId;
            }
            id = R.id.pagTutorAvatar;
            LocalPagView pagTutorAvatar = ViewBindings.findChildViewById(rootView, id);
            if (pagTutorAvatar == null) {
                break missingId;
            }
            id = R.id.ivNextTutorAvatar;
            ImageView ivNextTutorAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivNextTutorAvatar == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.flTutorInfos;
            View flTutorInfos = ViewBindings.findChildViewById(rootView, id);
            if (flTutorInfos == null) {
                break missingId;
            }
            id = R.id.ivRankEntry;
            ImageView ivRankEntry = ViewBindings.findChildViewById(rootView, id);
            if (ivRankEntry == null) {
                break missingId;
            }
            id = R.id.ivRankEntry2;
            ImageView ivRankEntry2 = ViewBindings.findChildViewById(rootView, id);
            if (ivRankEntry2 == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingLayout;
            View collapsingLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingLayout == null) {
                break missingId;
            }
            id = R.id.topBar;
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            id = R.id.tabsContainer;
            View tabsContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabsContainer == null) {
                break missingId;
            }
            // Built only when all twenty ids were found; the arguments follow the constructor's
            // order.
            return new AiCoursesMainPageViewBinding((ViewGroup) rootView, tabLayout, viewPager, emptyLoadingView, tvPageTitle, tvTutorTitle, tvChangeTutor, tvTutorDesc, tvUserLevelInfo, pagTutorAvatar, ivNextTutorAvatar, contentLayout, flTutorInfos, ivRankEntry, ivRankEntry2, ivBack, appBarLayout, collapsingLayout, topBar, tabsContainer);
        }
        // getResourceName returns the package:type/entry form, for example
        // "<package>:id/ivRankEntry2" in the case above.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns; the caller then receives null.
        return null;
    }
}
