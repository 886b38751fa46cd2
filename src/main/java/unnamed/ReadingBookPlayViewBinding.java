/*
 * Holds typed, final references to the thirteen child views the read/play page needs, so callers
 * reach each view through a field instead of looking it up again. bind is the only way to build
 * one: it looks up each ID in a fixed order on the given root and stops at the first one that
 * comes back null. Only when all thirteen are found does it cast the root to ViewGroup and
 * construct the binding. getRoot returns that same root.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garnora.reading.widget.ReadingPlayControlView;
import com.google.android.material.appbar.AppBarLayout;
import org.libpag.PAGView;

/** The read/play page (reading_book_play_view): titles, cover, subtitles, play controls. */
public final class ReadingBookPlayViewBinding implements ViewBinding {
    /**
     * The view bind was given, kept as a ViewGroup; the cast that makes it one happens in bind,
     * after every lookup has succeeded.
     */
    private final ViewGroup rootView;

    public final ImageView ivBack;

    public final ImageView ivPlay;

    public final PAGView ivPagPlayAnim;

    public final ImageView ivTransSwitch;

    public final RecyclerView rvSubtitlesList;

    public final AppBarLayout appBar;

    /**
     * Typed as plain View, so the layout may use any view class under this ID without a cast here.
     */
    public final View toolbar;

    public final ReadingPlayControlView llBottomPortal;

    public final TextView tvCenterTopTitle;

    public final TextView tvTopTitle;

    public final TextView tvTranslateTopTitle;

    public final TextView tvTranslateBottomTitle;

    public final ImageView ivCoverImg;

    /**
     * Private so that only bind constructs it, and bind passes only views it has checked as
     * non-null, so no field of a built binding holds null.
     */
    private ReadingBookPlayViewBinding(ViewGroup rootView, ImageView ivBack, ImageView ivPlay, PAGView ivPagPlayAnim, ImageView ivTransSwitch, RecyclerView rvSubtitlesList, AppBarLayout appBar, View toolbar, ReadingPlayControlView llBottomPortal, TextView tvCenterTopTitle, TextView tvTopTitle, TextView tvTranslateTopTitle, TextView tvTranslateBottomTitle, ImageView ivCoverImg) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivPlay = ivPlay;
        this.ivPagPlayAnim = ivPagPlayAnim;
        this.ivTransSwitch = ivTransSwitch;
        this.rvSubtitlesList = rvSubtitlesList;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.llBottomPortal = llBottomPortal;
        this.tvCenterTopTitle = tvCenterTopTitle;
        this.tvTopTitle = tvTopTitle;
        this.tvTranslateTopTitle = tvTranslateTopTitle;
        this.tvTranslateBottomTitle = tvTranslateBottomTitle;
        this.ivCoverImg = ivCoverImg;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * Before each lookup, id is set to the ID about to be searched. When a lookup returns null,
     * the labeled block is left with id still naming the view that was missing, and the code after
     * the block reports that one.
     */
    public static ReadingBookPlayViewBinding bind(View rootView) {
        int id;
        // Leaving this block with break skips the return, so the code after it runs only for a
        // missing view. The label and the String declared after the block share a name, which Java
        // allows.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.ivPlay;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }
            id = R.id.ivPagPlayAnim;
            PAGView ivPagPlayAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivPagPlayAnim == null) {
                break missingId;
            }
            id = R.id.ivTransSwitch;
            ImageView ivTransSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivTransSwitch == null) {
                break missingId;
            }
            id = R.id.rvSubtitlesList;
            RecyclerView rvSubtitlesList = ViewBindings.findChildViewById(rootView, id);
            if (rvSubtitlesList == null) {
                break missingId;
            }
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.llBottomPortal;
            ReadingPlayControlView llBottomPortal = ViewBindings.findChildViewById(rootView, id);
            if (llBottomPortal == null) {
                break missingId;
            }
            id = R.id.tvCenterTopTitle;
            TextView tvCenterTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterTopTitle == null) {
                break missingId;
            }
            id = R.id.tvTopTitle;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }
            id = R.id.tvTranslateTopTitle;
            TextView tvTranslateTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateTopTitle == null) {
                break missingId;
            }
            id = R.id.tvTranslateBottomTitle;
            TextView tvTranslateBottomTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateBottomTitle == null) {
                break missingId;
            }
            id = R.id.ivCoverImg;
            ImageView ivCoverImg = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverImg == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeeded; a root that is not a ViewGroup
            // fails here with ClassCastException.
            return new ReadingBookPlayViewBinding((ViewGroup) rootView, ivBack, ivPlay, ivPagPlayAnim, ivTransSwitch, rvSubtitlesList, appBar, toolbar, llBottomPortal, tvCenterTopTitle, tvTopTitle, tvTranslateTopTitle, tvTranslateBottomTitle, ivCoverImg);
        }
        // Turns the numeric id into its resource name for the message, so the missing view is
        // named as in the layout rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns normally, in which case bind returns null and
        // the caller gets no binding.
        return null;
    }
}
