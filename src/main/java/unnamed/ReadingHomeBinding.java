/*
 * Binds the reading home layout's thirteen required child views into final fields by ID, once, so
 * pages use them directly. bind tries each ID in turn and, at the first missing one, leaves its
 * labeled block to report that ID instead of building the binding. Only after every lookup
 * succeeds is the root cast to ViewGroup and the binding constructed. getRoot returns that root.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.garnora.reading.widget.InPagerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView;

/** The reading home (reading_home_view): daily picks, recent readings, category strip and pages. */
public final class ReadingHomeBinding implements ViewBinding {
    /**
     * The root bind received; the binding hands it out through getRoot.
     */
    private final ViewGroup rootView;

    public final ViewPager2 readingListPager;

    public final TextView viewAllText;

    public final View moreCategoriesButton;

    /**
     * This field and categoryTabList are InPagerRecyclerView, while dailyPicksList is a plain
     * RecyclerView; the types here have to match what the layout puts under these IDs.
     */
    public final InPagerRecyclerView recentlyReadingList;

    public final InPagerRecyclerView categoryTabList;

    public final View maskView;

    public final TextView dailyPicksTitle;

    public final RecyclerView dailyPicksList;

    public final SuperEmptyLoadingView emptyLoadingView;

    public final AppBarLayout appBarLayout;

    public final View contentLayout;

    public final View recentlyReadingHeader;

    public final TextView readingRecordsTitle;

    /**
     * Private: instances come only from bind, which passes each view after checking it is not
     * null.
     */
    private ReadingHomeBinding(ViewGroup rootView, ViewPager2 readingListPager, TextView viewAllText, View moreCategoriesButton, InPagerRecyclerView recentlyReadingList, InPagerRecyclerView categoryTabList, View maskView, TextView dailyPicksTitle, RecyclerView dailyPicksList, SuperEmptyLoadingView emptyLoadingView, AppBarLayout appBarLayout, View contentLayout, View recentlyReadingHeader, TextView readingRecordsTitle) {
        this.rootView = rootView;
        this.readingListPager = readingListPager;
        this.viewAllText = viewAllText;
        this.moreCategoriesButton = moreCategoriesButton;
        this.recentlyReadingList = recentlyReadingList;
        this.categoryTabList = categoryTabList;
        this.maskView = maskView;
        this.dailyPicksTitle = dailyPicksTitle;
        this.dailyPicksList = dailyPicksList;
        this.emptyLoadingView = emptyLoadingView;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.recentlyReadingHeader = recentlyReadingHeader;
        this.readingRecordsTitle = readingRecordsTitle;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * The lookup order fixes which ID the message names when several are absent. For example, with
     * both viewAllText and maskView missing, the block is left at the viewAllText check with id
     * still set to R.id.viewAllText, so only that one is reported.
     */
    public static ReadingHomeBinding bind(View rootView) {
        int id;
        // break leaves this block and skips the return, so falling out of it always means a view
        // was not found. The label may share its name with the local String declared below.
        missingId: {
            id = R.id.readingListPager;
            ViewPager2 readingListPager = ViewBindings.findChildViewById(rootView, id);
            if (readingListPager == null) {
                break missingId;
            }
            id = R.id.viewAllText;
            TextView viewAllText = ViewBindings.findChildViewById(rootView, id);
            if (viewAllText == null) {
                break missingId;
            }
            id = R.id.moreCategoriesButton;
            View moreCategoriesButton = ViewBindings.findChildViewById(rootView, id);
            if (moreCategoriesButton == null) {
                break missingId;
            }
            id = R.id.recentlyReadingList;
            InPagerRecyclerView recentlyReadingList = ViewBindings.findChildViewById(rootView, id);
            if (recentlyReadingList == null) {
                break missingId;
            }
            id = R.id.categoryTabList;
            InPagerRecyclerView categoryTabList = ViewBindings.findChildViewById(rootView, id);
            if (categoryTabList == null) {
                break missingId;
            }
            id = R.id.maskView;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }
            id = R.id.dailyPicksTitle;
            TextView dailyPicksTitle = ViewBindings.findChildViewById(rootView, id);
            if (dailyPicksTitle == null) {
                break missingId;
            }
            id = R.id.dailyPicksList;
            RecyclerView dailyPicksList = ViewBindings.findChildViewById(rootView, id);
            if (dailyPicksList == null) {
                break missingId;
            }
            id = R.id.emptyLoadingView;
            SuperEmptyLoadingView emptyLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (emptyLoadingView == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.recentlyReadingHeader;
            View recentlyReadingHeader = ViewBindings.findChildViewById(rootView, id);
            if (recentlyReadingHeader == null) {
                break missingId;
            }
            id = R.id.readingRecordsTitle;
            TextView readingRecordsTitle = ViewBindings.findChildViewById(rootView, id);
            if (readingRecordsTitle == null) {
                break missingId;
            }
            // The root is cast to ViewGroup only here, after all thirteen views were found; a root
            // of another View type throws ClassCastException.
            return new ReadingHomeBinding((ViewGroup) rootView, readingListPager, viewAllText, moreCategoriesButton, recentlyReadingList, categoryTabList, maskView, dailyPicksTitle, dailyPicksList, emptyLoadingView, appBarLayout, contentLayout, recentlyReadingHeader, readingRecordsTitle);
        }
        // Resolves the id left by the failing check into its resource name, so the message names
        // the view as the layout declares it.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Runs only if ThrowUtils.fail returns instead of throwing; bind then gives its caller
        // null.
        return null;
    }
}
