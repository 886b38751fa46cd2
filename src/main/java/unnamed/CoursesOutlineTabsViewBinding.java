/*
 * Gives typed access to the status bar spacer, tab strip and pager of the outline tabs view. bind
 * is the only way to build the holder. It finds the three views by id in that order under the
 * given root and throws a NullPointerException naming the first id it does not find.
 */
package unnamed;

import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/** Binding of courses_outline_tabs_view (the words and pinyin tabs: WordCoursesOutlineTabsView). */
public final class CoursesOutlineTabsViewBinding {
    private final View rootView;

    public final View statusBarView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    private CoursesOutlineTabsViewBinding(View rootView, View statusBarView, TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Works on any already inflated root View, which is kept as it is, without a cast. Each view
     * found is cast to its field's type when assigned, so, for example, the tabLayout id must
     * resolve to a TabLayout.
     */
    public static CoursesOutlineTabsViewBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.statusBarView;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            return new CoursesOutlineTabsViewBinding(rootView, statusBarView, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
