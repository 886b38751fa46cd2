/*
 * Holds the views of the evaluation tests page as typed fields, filled once by bind from a root
 * view that is already inflated. bind looks up nine ids in a fixed order. It stops at the first
 * missing one and passes that id's resource name to ThrowUtils.fail; otherwise it builds the
 * binding through the private constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The evaluation tests page (activity_tests_view). */
public final class ActivityTestsViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    /**
     * The four buttons are kept as plain View, so without a cast the page can use only View
     * members, such as click listeners, on them.
     */
    public final View btnPlay;

    public final View btnTyping;

    public final View btnEvaluate;

    public final View btnStop;

    public final TypingTextView tvTyping;

    public final ProgressBar progressBar;

    public final TextView tvResult;

    public final View skeletonLayout;

    public final RecyclerView rvResult;

    /**
     * Private, so the only way to get an instance is bind, which checks every view for null first.
     */
    private ActivityTestsViewBinding(ViewGroup rootView, View btnPlay, View btnTyping, View btnEvaluate, View btnStop,
            TypingTextView tvTyping, ProgressBar progressBar, TextView tvResult, View skeletonLayout,
            RecyclerView rvResult) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.btnTyping = btnTyping;
        this.btnEvaluate = btnEvaluate;
        this.btnStop = btnStop;
        this.tvTyping = tvTyping;
        this.progressBar = progressBar;
        this.tvResult = tvResult;
        this.skeletonLayout = skeletonLayout;
        this.rvResult = rvResult;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * This class has no inflate, so the caller supplies the root, for example an activity's
     * content view. The cast to ViewGroup at the end requires the root to be a ViewGroup.
     */
    public static ActivityTestsViewBinding bind(View rootView) {
        int id;
        // id is set before every lookup, so after a break it still names the view that was not
        // found. For example, with tvResult absent the six lookups before it succeed and the
        // message names tvResult.
        missingId: {
            id = R.id.btnPlay;
            View btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }
            id = R.id.btnTyping;
            View btnTyping = ViewBindings.findChildViewById(rootView, id);
            if (btnTyping == null) {
                break missingId;
            }
            id = R.id.btnEvaluate;
            View btnEvaluate = ViewBindings.findChildViewById(rootView, id);
            if (btnEvaluate == null) {
                break missingId;
            }
            id = R.id.btnStop;
            View btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }
            id = R.id.tvTyping;
            TypingTextView tvTyping = ViewBindings.findChildViewById(rootView, id);
            if (tvTyping == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tvResult;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }
            id = R.id.skeletonLayout;
            View skeletonLayout = ViewBindings.findChildViewById(rootView, id);
            if (skeletonLayout == null) {
                break missingId;
            }
            id = R.id.rvResult;
            RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
            if (rvResult == null) {
                break missingId;
            }
            // Reached only when all nine ids were found; the arguments follow the constructor's
            // order.
            return new ActivityTestsViewBinding((ViewGroup) rootView, btnPlay, btnTyping, btnEvaluate, btnStop,
                    tvTyping, progressBar, tvResult, skeletonLayout, rvResult);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns, which leaves the caller with null.
        return null;
    }
}
