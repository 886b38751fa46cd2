/*
 * Wraps the inflated streak-page layout and hands out its eleven views as typed fields. inflate
 * creates the layout and passes it to bind. bind looks each view up by id in a fixed order and
 * builds the binding only after all eleven are found. The first id that finds nothing ends the
 * search, and its resource name goes into the message passed to ThrowUtils.fail. Callers reach the
 * layout's top view through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView;
import org.libpag.PAGImageView;

/** The streak page (fire_flower_weekday_states_view): the flame, the day count, the week's states card and the bottom actions. */
public final class FireFlowerWeekdayStatesBinding implements ViewBinding {
    /**
     * The inflated layout's top view, kept private and given out only through getRoot.
     */
    private final ViewGroup rootView;

    public final PAGImageView pagFireFlower;

    public final TextSwitcher tsDayCount;

    public final TextView tvDayCountLabel;

    public final View placeholderView;

    public final ViewGroup dayStatesCard;

    public final TextView tvHintTitle;

    public final RecyclerView rvDayStates;

    public final ViewGroup llBottomItems;

    /**
     * Found under R.id.cl_share_progress_title, so the snake_case id is read into a camelCase
     * field and held as a plain View.
     */
    public final View clShareProgressTitle;

    /**
     * Found under R.id.cl_bottom_get_notify and, like the field above, held as a plain View.
     */
    public final View clBottomGetNotify;

    public final SuperEmptyLoadingView emptyLoadingView;

    /**
     * Private, so instances come only from bind, which passes every view after checking it is
     * non-null.
     */
    private FireFlowerWeekdayStatesBinding(ViewGroup rootView, PAGImageView pagFireFlower, TextSwitcher tsDayCount, TextView tvDayCountLabel, View placeholderView, ViewGroup dayStatesCard, TextView tvHintTitle, RecyclerView rvDayStates, ViewGroup llBottomItems, View clShareProgressTitle, View clBottomGetNotify, SuperEmptyLoadingView emptyLoadingView) {
        this.rootView = rootView;
        this.pagFireFlower = pagFireFlower;
        this.tsDayCount = tsDayCount;
        this.tvDayCountLabel = tvDayCountLabel;
        this.placeholderView = placeholderView;
        this.dayStatesCard = dayStatesCard;
        this.tvHintTitle = tvHintTitle;
        this.rvDayStates = rvDayStates;
        this.llBottomItems = llBottomItems;
        this.clShareProgressTitle = clShareProgressTitle;
        this.clBottomGetNotify = clBottomGetNotify;
        this.emptyLoadingView = emptyLoadingView;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated against parent with attach off, so parent supplies the root's layout
     * params without receiving it; it is added by hand only when asked. If attachToParent is true
     * and parent is null, addView throws a NullPointerException.
     */
    public static FireFlowerWeekdayStatesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.garnora.chinesia.R.layout.fire_flower_weekday_states_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FireFlowerWeekdayStatesBinding bind(View rootView) {
        int id;
        // Labelled block: any lookup that finds nothing breaks out to the failure path below and
        // skips the constructor call.
        missingId: {
            // id is set before every lookup, so after a break it still names the missing view;
            // e.g. a layout without tsDayCount leaves id equal to R.id.tsDayCount.
            id = R.id.pagFireFlower;
            PAGImageView pagFireFlower = ViewBindings.findChildViewById(rootView, id);
            if (pagFireFlower == null) {
                break missingId;
            }
            id = R.id.tsDayCount;
            TextSwitcher tsDayCount = ViewBindings.findChildViewById(rootView, id);
            if (tsDayCount == null) {
                break missingId;
            }
            id = R.id.tvDayCountLabel;
            TextView tvDayCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDayCountLabel == null) {
                break missingId;
            }
            id = R.id.placeholderView;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }
            id = R.id.dayStatesCard;
            ViewGroup dayStatesCard = ViewBindings.findChildViewById(rootView, id);
            if (dayStatesCard == null) {
                break missingId;
            }
            id = R.id.tvHintTitle;
            TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHintTitle == null) {
                break missingId;
            }
            id = R.id.rvDayStates;
            RecyclerView rvDayStates = ViewBindings.findChildViewById(rootView, id);
            if (rvDayStates == null) {
                break missingId;
            }
            id = R.id.llBottomItems;
            ViewGroup llBottomItems = ViewBindings.findChildViewById(rootView, id);
            if (llBottomItems == null) {
                break missingId;
            }
            id = R.id.cl_share_progress_title;
            View clShareProgressTitle = ViewBindings.findChildViewById(rootView, id);
            if (clShareProgressTitle == null) {
                break missingId;
            }
            id = R.id.cl_bottom_get_notify;
            View clBottomGetNotify = ViewBindings.findChildViewById(rootView, id);
            if (clBottomGetNotify == null) {
                break missingId;
            }
            id = R.id.emptyLoadingView;
            SuperEmptyLoadingView emptyLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (emptyLoadingView == null) {
                break missingId;
            }
            // Reached only when all eleven lookups succeed; the cast throws ClassCastException if
            // the root handed in is not a ViewGroup.
            return new FireFlowerWeekdayStatesBinding((ViewGroup) rootView, pagFireFlower, tsDayCount, tvDayCountLabel, placeholderView, dayStatesCard, tvHintTitle, rvDayStates, llBottomItems, clShareProgressTitle, clBottomGetNotify, emptyLoadingView);
        }
        // getResourceName gives the full package:type/entry form, such as a name ending in
        // id/rvDayStates, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // null is returned only if ThrowUtils.fail comes back without throwing, and then bind and
        // inflate hand null to their callers.
        return null;
    }
}
