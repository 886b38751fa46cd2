/*
 * Gives typed access to the AI dialogue guide's views: the background and back button, the
 * free-trial and loading views, a ViewFlipper, the welcome texts and Lottie animation, and the
 * introduction card's avatars, names, roles, study target, challenge container and start texts.
 * inflate builds the layout and passes it to bind. bind looks up twenty-one child ids in field
 * order and returns a binding only when all are found; the first missing id is reported through
 * ThrowUtils.fail. The study target is wrapped in its own SceneAiStudyTargetBinding, so its three
 * views are reached through layoutStudyTarget.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView;
import com.quatelix.basiclib.widget.FreeTrialTimeView;

/** The AI dialogue's guide (scene_ai_enter_guide_view): a welcome page (greeting, hint, animation), then the introduction card (names, roles, target, challenges, Start); loading state, back, free-trial time. */
public final class SceneAiEnterGuideViewBinding implements ViewBinding {
    /**
     * The inflated root; bind casts the given view to ConstraintLayout only as its last step.
     */
    private final ConstraintLayout rootView;
    public final View viewBg;
    public final ImageView ivBack;
    public final FreeTrialTimeView freeTrialView;
    public final SuperEmptyLoadingView emptyLoadingView;
    /**
     * Held as a plain reference; bind does not choose which child the flipper shows.
     */
    public final ViewFlipper vfContent;
    public final TextView tvAiHello;
    public final TextView tvAiLevelHint;
    public final LottieAnimationView lottieAiGuide;
    /**
     * viewCardBorder and clContent are typed as plain View, so any view class under their ids is
     * accepted.
     */
    public final View viewCardBorder;
    public final View clContent;
    public final TextView tvIntroduce;
    public final ImageView ivAiSmallAvatar;
    public final TextView tvAiName;
    public final TextView tvAiRole;
    public final ImageView ivUserAvatar;
    public final TextView tvUserName;
    public final TextView tvUserRole;
    /**
     * A nested binding, not a view: bind finds the view with id layoutStudyTarget and hands it to
     * SceneAiStudyTargetBinding.bind, which looks up ivHint, tvTarget and tvTargetTrans under it.
     */
    public final SceneAiStudyTargetBinding layoutStudyTarget;
    public final LinearLayout llChallenges;
    public final TextView tvStartHint;
    /**
     * Declared as a TextView, so the view under btnStart must be a TextView or one of its
     * subclasses.
     */
    public final TextView btnStart;

    /**
     * Private, so instances come only from bind, and only after all twenty-one lookups have
     * succeeded.
     */
    private SceneAiEnterGuideViewBinding(ConstraintLayout rootView, View viewBg, ImageView ivBack, FreeTrialTimeView freeTrialView, SuperEmptyLoadingView emptyLoadingView, ViewFlipper vfContent, TextView tvAiHello, TextView tvAiLevelHint, LottieAnimationView lottieAiGuide, View viewCardBorder, View clContent, TextView tvIntroduce, ImageView ivAiSmallAvatar, TextView tvAiName, TextView tvAiRole, ImageView ivUserAvatar, TextView tvUserName, TextView tvUserRole, SceneAiStudyTargetBinding layoutStudyTarget, LinearLayout llChallenges, TextView tvStartHint, TextView btnStart) {
        this.rootView = rootView;
        this.viewBg = viewBg;
        this.ivBack = ivBack;
        this.freeTrialView = freeTrialView;
        this.emptyLoadingView = emptyLoadingView;
        this.vfContent = vfContent;
        this.tvAiHello = tvAiHello;
        this.tvAiLevelHint = tvAiLevelHint;
        this.lottieAiGuide = lottieAiGuide;
        this.viewCardBorder = viewCardBorder;
        this.clContent = clContent;
        this.tvIntroduce = tvIntroduce;
        this.ivAiSmallAvatar = ivAiSmallAvatar;
        this.tvAiName = tvAiName;
        this.tvAiRole = tvAiRole;
        this.ivUserAvatar = ivUserAvatar;
        this.tvUserName = tvUserName;
        this.tvUserRole = tvUserRole;
        this.layoutStudyTarget = layoutStudyTarget;
        this.llChallenges = llChallenges;
        this.tvStartHint = tvStartHint;
        this.btnStart = btnStart;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false returns the guide's own root rather than the parent, while
     * a non-null parent still supplies its layout params. addView attaches it only when asked, so
     * a null parent needs attachToParent false.
     */
    public static SceneAiEnterGuideViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_ai_enter_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneAiEnterGuideViewBinding bind(View rootView) {
        int id;
        // This labeled block holds every lookup. Each failure breaks out with id set to the view
        // being looked for, so exactly the first missing id reaches the report below.
        missingId: {
            id = R.id.viewBg;
            // The lookup's result goes to a typed variable without a cast, so a view of another
            // class under an id fails here with ClassCastException, not later when a caller uses
            // the field.
            View viewBgView = ViewBindings.findChildViewById(rootView, id);
            if (viewBgView == null) {
                break missingId;
            }
            View viewBg = viewBgView;

            id = R.id.ivBack;
            ImageView ivBackView = ViewBindings.findChildViewById(rootView, id);
            if (ivBackView == null) {
                break missingId;
            }
            ImageView ivBack = ivBackView;

            id = R.id.freeTrialView;
            FreeTrialTimeView freeTrialViewView = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialViewView == null) {
                break missingId;
            }
            FreeTrialTimeView freeTrialView = freeTrialViewView;

            id = R.id.emptyLoadingView;
            SuperEmptyLoadingView emptyLoadingViewView = ViewBindings.findChildViewById(rootView, id);
            if (emptyLoadingViewView == null) {
                break missingId;
            }
            SuperEmptyLoadingView emptyLoadingView = emptyLoadingViewView;

            id = R.id.vfContent;
            ViewFlipper vfContentView = ViewBindings.findChildViewById(rootView, id);
            if (vfContentView == null) {
                break missingId;
            }
            ViewFlipper vfContent = vfContentView;

            id = R.id.tvAiHello;
            TextView tvAiHelloView = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHelloView == null) {
                break missingId;
            }
            TextView tvAiHello = tvAiHelloView;

            id = R.id.tvAiLevelHint;
            TextView tvAiLevelHintView = ViewBindings.findChildViewById(rootView, id);
            if (tvAiLevelHintView == null) {
                break missingId;
            }
            TextView tvAiLevelHint = tvAiLevelHintView;

            id = R.id.lottieAiGuide;
            LottieAnimationView lottieAiGuideView = ViewBindings.findChildViewById(rootView, id);
            if (lottieAiGuideView == null) {
                break missingId;
            }
            LottieAnimationView lottieAiGuide = lottieAiGuideView;

            id = R.id.viewCardBorder;
            View viewCardBorderView = ViewBindings.findChildViewById(rootView, id);
            if (viewCardBorderView == null) {
                break missingId;
            }
            View viewCardBorder = viewCardBorderView;

            id = R.id.clContent;
            View clContentView = ViewBindings.findChildViewById(rootView, id);
            if (clContentView == null) {
                break missingId;
            }
            View clContent = clContentView;

            id = R.id.tvIntroduce;
            TextView tvIntroduceView = ViewBindings.findChildViewById(rootView, id);
            if (tvIntroduceView == null) {
                break missingId;
            }
            TextView tvIntroduce = tvIntroduceView;

            id = R.id.ivAiSmallAvatar;
            ImageView ivAiSmallAvatarView = ViewBindings.findChildViewById(rootView, id);
            if (ivAiSmallAvatarView == null) {
                break missingId;
            }
            ImageView ivAiSmallAvatar = ivAiSmallAvatarView;

            id = R.id.tvAiName;
            TextView tvAiNameView = ViewBindings.findChildViewById(rootView, id);
            if (tvAiNameView == null) {
                break missingId;
            }
            TextView tvAiName = tvAiNameView;

            id = R.id.tvAiRole;
            TextView tvAiRoleView = ViewBindings.findChildViewById(rootView, id);
            if (tvAiRoleView == null) {
                break missingId;
            }
            TextView tvAiRole = tvAiRoleView;

            // The user's avatar, name and role are looked up after the AI's three, keeping the
            // field order, which is also the order of the constructor's arguments.
            id = R.id.ivUserAvatar;
            ImageView ivUserAvatarView = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatarView == null) {
                break missingId;
            }
            ImageView ivUserAvatar = ivUserAvatarView;

            id = R.id.tvUserName;
            TextView tvUserNameView = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNameView == null) {
                break missingId;
            }
            TextView tvUserName = tvUserNameView;

            id = R.id.tvUserRole;
            TextView tvUserRoleView = ViewBindings.findChildViewById(rootView, id);
            if (tvUserRoleView == null) {
                break missingId;
            }
            TextView tvUserRole = tvUserRoleView;

            id = R.id.layoutStudyTarget;
            // Found as a plain View first, since only the nested binding needs its concrete type.
            View layoutStudyTargetView = ViewBindings.findChildViewById(rootView, id);
            if (layoutStudyTargetView == null) {
                break missingId;
            }
            // A missing child inside the study target is reported by
            // SceneAiStudyTargetBinding.bind itself, before the lookups below run.
            SceneAiStudyTargetBinding layoutStudyTarget = SceneAiStudyTargetBinding.bind(layoutStudyTargetView);

            id = R.id.llChallenges;
            LinearLayout llChallengesView = ViewBindings.findChildViewById(rootView, id);
            if (llChallengesView == null) {
                break missingId;
            }
            LinearLayout llChallenges = llChallengesView;

            id = R.id.tvStartHint;
            TextView tvStartHintView = ViewBindings.findChildViewById(rootView, id);
            if (tvStartHintView == null) {
                break missingId;
            }
            TextView tvStartHint = tvStartHintView;

            id = R.id.btnStart;
            TextView btnStartView = ViewBindings.findChildViewById(rootView, id);
            if (btnStartView == null) {
                break missingId;
            }
            TextView btnStart = btnStartView;

            // The root cast to ConstraintLayout comes last, so a wrong root type fails only after
            // every child lookup has succeeded.
            return new SceneAiEnterGuideViewBinding((ConstraintLayout) rootView, viewBg, ivBack, freeTrialView, emptyLoadingView, vfContent, tvAiHello, tvAiLevelHint, lottieAiGuide, viewCardBorder, clContent, tvIntroduce, ivAiSmallAvatar, tvAiName, tvAiRole, ivUserAvatar, tvUserName, tvUserRole, layoutStudyTarget, llChallenges, tvStartHint, btnStart);
        }
        // getResourceName turns id into its full resource name for the message, and throws
        // Resources.NotFoundException if id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns, and then the caller gets null in place of a
        // binding.
        return null;
    }
}
