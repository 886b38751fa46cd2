/*
 * Binds one inflated layout to ten typed child views, found by ID when the binding is built.
 * inflate creates the tree and passes its root to bind. bind resolves each ID in a fixed order and
 * constructs the instance only once all are found. Otherwise it throws a NullPointerException
 * naming the first missing ID, so holders of a binding can use every field without null checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;

/** Binding of hsk_subject_choose_option_view (the HSK choose-the-word subject: HskSubjectChooseOptionView). */
public final class HskSubjectChooseOptionViewBinding {
    /**
     * Root of the layout; bind casts it to LinearLayout and getRoot returns it.
     */
    private final LinearLayout rootView;

    public final TextView tvQuestionTip;

    public final TextView errorTipView;

    public final FrameLayout flQuestion;

    public final TextView tvTranslate;

    public final LinearLayout layoutAudioPlay;

    public final FrameLayout btnNormalPlay;

    /**
     * Typed as the library's AnimStatesSwitchView, so the view with this ID must be that class or
     * a subclass, or the lookup throws ClassCastException.
     */
    public final AnimStatesSwitchView speakerAnimView;

    public final ImageView btnSlowPlay;

    public final RecyclerView rvOptions;

    /**
     * Typed as Lottie's LottieAnimationView, so the layout must declare that view class, or a
     * subclass of it, under this ID.
     */
    public final LottieAnimationView lottieRightAnim;

    private HskSubjectChooseOptionViewBinding(LinearLayout rootView, TextView tvQuestionTip, TextView errorTipView, FrameLayout flQuestion, TextView tvTranslate, LinearLayout layoutAudioPlay, FrameLayout btnNormalPlay, AnimStatesSwitchView speakerAnimView, ImageView btnSlowPlay, RecyclerView rvOptions, LottieAnimationView lottieRightAnim) {
        this.rootView = rootView;
        this.tvQuestionTip = tvQuestionTip;
        this.errorTipView = errorTipView;
        this.flQuestion = flQuestion;
        this.tvTranslate = tvTranslate;
        this.layoutAudioPlay = layoutAudioPlay;
        this.btnNormalPlay = btnNormalPlay;
        this.speakerAnimView = speakerAnimView;
        this.btnSlowPlay = btnSlowPlay;
        this.rvOptions = rvOptions;
        this.lottieRightAnim = lottieRightAnim;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating detached and then adding by hand means inflate returns the layout root for bind. A
     * null parent is allowed only when attachToParent is false.
     */
    public static HskSubjectChooseOptionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_subject_choose_option_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskSubjectChooseOptionViewBinding bind(View rootView) {
        int id;
        // The lookups run from tvQuestionTip to lottieRightAnim. id is reassigned before each one,
        // so the first null result breaks out with that view's ID still set.
        missingId: {
            id = R.id.tvQuestionTip;
            TextView tvQuestionTip = rootView.findViewById(id);
            if (tvQuestionTip == null) {
                break missingId;
            }
            id = R.id.errorTipView;
            TextView errorTipView = rootView.findViewById(id);
            if (errorTipView == null) {
                break missingId;
            }
            id = R.id.flQuestion;
            FrameLayout flQuestion = rootView.findViewById(id);
            if (flQuestion == null) {
                break missingId;
            }
            id = R.id.tvTranslate;
            TextView tvTranslate = rootView.findViewById(id);
            if (tvTranslate == null) {
                break missingId;
            }
            id = R.id.layoutAudioPlay;
            LinearLayout layoutAudioPlay = rootView.findViewById(id);
            if (layoutAudioPlay == null) {
                break missingId;
            }
            id = R.id.btnNormalPlay;
            FrameLayout btnNormalPlay = rootView.findViewById(id);
            if (btnNormalPlay == null) {
                break missingId;
            }
            id = R.id.speakerAnimView;
            AnimStatesSwitchView speakerAnimView = rootView.findViewById(id);
            if (speakerAnimView == null) {
                break missingId;
            }
            id = R.id.btnSlowPlay;
            ImageView btnSlowPlay = rootView.findViewById(id);
            if (btnSlowPlay == null) {
                break missingId;
            }
            id = R.id.rvOptions;
            RecyclerView rvOptions = rootView.findViewById(id);
            if (rvOptions == null) {
                break missingId;
            }
            id = R.id.lottieRightAnim;
            LottieAnimationView lottieRightAnim = rootView.findViewById(id);
            if (lottieRightAnim == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; it runs only after all ten
            // views are found.
            return new HskSubjectChooseOptionViewBinding((LinearLayout) rootView, tvQuestionTip, errorTipView, flQuestion, tvTranslate, layoutAudioPlay, btnNormalPlay, speakerAnimView, btnSlowPlay, rvOptions, lottieRightAnim);
        }
        // For example, if rvOptions is the first view not found, id holds R.id.rvOptions and the
        // message reads "Missing required view with ID: " followed by its package:id/rvOptions
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
