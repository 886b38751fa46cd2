/*
 * Gives typed access to the views of one scene dialogue message. These are the content layout with
 * its text and progress bar, the translation text, and the voice frame with its icon, Lottie
 * animation and extra view. There is also the action row with three icons. inflate builds the
 * item's layout and passes it to bind. bind looks up the twelve ids in field order and returns a
 * binding only when every one is found, so a layout missing any of them never yields a partly
 * filled object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.quatelix.basiclib.widget.AppendingTextView;

/** One message of the scene AI dialogue (scene_chat_msg_item_view): text (or the loading mark while the AI answers), translation, voice, actions. */
public final class SceneChatMsgItemBinding implements ViewBinding {
    /**
     * The inflated root; getRoot returns it, and it is the view to add to a parent.
     */
    private final LinearLayout rootView;
    public final LinearLayout msgContentLayout;
    public final AppendingTextView tvMsgContent;
    public final ProgressBar loadingView;
    public final TextView tvTranslate;
    public final FrameLayout flVoice;
    public final ImageView ivVoiceDefault;
    public final LottieAnimationView lottieVoiceAnim;
    public final View voiceExtraView;
    public final LinearLayout aiActionLayout;
    public final ImageView ivTranslate;
    public final ImageView ivActionFirst;
    public final ImageView ivActionSecond;

    private SceneChatMsgItemBinding(LinearLayout rootView, LinearLayout msgContentLayout, AppendingTextView tvMsgContent, ProgressBar loadingView, TextView tvTranslate, FrameLayout flVoice, ImageView ivVoiceDefault, LottieAnimationView lottieVoiceAnim, View voiceExtraView, LinearLayout aiActionLayout, ImageView ivTranslate, ImageView ivActionFirst, ImageView ivActionSecond) {
        this.rootView = rootView;
        this.msgContentLayout = msgContentLayout;
        this.tvMsgContent = tvMsgContent;
        this.loadingView = loadingView;
        this.tvTranslate = tvTranslate;
        this.flVoice = flVoice;
        this.ivVoiceDefault = ivVoiceDefault;
        this.lottieVoiceAnim = lottieVoiceAnim;
        this.voiceExtraView = voiceExtraView;
        this.aiActionLayout = aiActionLayout;
        this.ivTranslate = ivTranslate;
        this.ivActionFirst = ivActionFirst;
        this.ivActionSecond = ivActionSecond;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. With a parent, the inflater still
     * takes the root's layout params from it even though it does not attach the view.
     */
    public static SceneChatMsgItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_chat_msg_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that has a LinearLayout root and all twelve ids under it, whether it came
     * from inflate or elsewhere.
     */
    public static SceneChatMsgItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block with id naming the view that was not found;
        // reaching the end of the block means all twelve were found.
        missingId: {
            id = R.id.msgContentLayout;
            LinearLayout msgContentLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (msgContentLayoutView == null) {
                break missingId;
            }
            LinearLayout msgContentLayout = msgContentLayoutView;

            id = R.id.tvMsgContent;
            // The lookup's result is assigned without a cast, so a view of another class under
            // this id fails here with ClassCastException rather than later in a caller.
            AppendingTextView tvMsgContentView = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgContentView == null) {
                break missingId;
            }
            AppendingTextView tvMsgContent = tvMsgContentView;

            id = R.id.loadingView;
            ProgressBar loadingViewView = ViewBindings.findChildViewById(rootView, id);
            if (loadingViewView == null) {
                break missingId;
            }
            ProgressBar loadingView = loadingViewView;

            id = R.id.tvTranslate;
            TextView tvTranslateView = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateView == null) {
                break missingId;
            }
            TextView tvTranslate = tvTranslateView;

            id = R.id.flVoice;
            FrameLayout flVoiceView = ViewBindings.findChildViewById(rootView, id);
            if (flVoiceView == null) {
                break missingId;
            }
            FrameLayout flVoice = flVoiceView;

            id = R.id.ivVoiceDefault;
            ImageView ivVoiceDefaultView = ViewBindings.findChildViewById(rootView, id);
            if (ivVoiceDefaultView == null) {
                break missingId;
            }
            ImageView ivVoiceDefault = ivVoiceDefaultView;

            id = R.id.lottieVoiceAnim;
            LottieAnimationView lottieVoiceAnimView = ViewBindings.findChildViewById(rootView, id);
            if (lottieVoiceAnimView == null) {
                break missingId;
            }
            LottieAnimationView lottieVoiceAnim = lottieVoiceAnimView;

            // Taken as a plain View, so any view class under this id is accepted.
            id = R.id.voiceExtraView;
            View voiceExtraViewView = ViewBindings.findChildViewById(rootView, id);
            if (voiceExtraViewView == null) {
                break missingId;
            }
            View voiceExtraView = voiceExtraViewView;

            id = R.id.aiActionLayout;
            LinearLayout aiActionLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (aiActionLayoutView == null) {
                break missingId;
            }
            LinearLayout aiActionLayout = aiActionLayoutView;

            id = R.id.ivTranslate;
            ImageView ivTranslateView = ViewBindings.findChildViewById(rootView, id);
            if (ivTranslateView == null) {
                break missingId;
            }
            ImageView ivTranslate = ivTranslateView;

            id = R.id.ivActionFirst;
            ImageView ivActionFirstView = ViewBindings.findChildViewById(rootView, id);
            if (ivActionFirstView == null) {
                break missingId;
            }
            ImageView ivActionFirst = ivActionFirstView;

            id = R.id.ivActionSecond;
            ImageView ivActionSecondView = ViewBindings.findChildViewById(rootView, id);
            if (ivActionSecondView == null) {
                break missingId;
            }
            ImageView ivActionSecond = ivActionSecondView;

            // The root cast is the last step, so a root of the wrong type is found only after
            // every child id has been checked.
            return new SceneChatMsgItemBinding((LinearLayout) rootView, msgContentLayout, tvMsgContent, loadingView, tvTranslate, flVoice, ivVoiceDefault, lottieVoiceAnim, voiceExtraView, aiActionLayout, ivTranslate, ivActionFirst, ivActionSecond);
        }
        // Builds the message from the id's resource name; if the id has no name in the resources,
        // getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Returned only if ThrowUtils.fail comes back, and callers then have to handle a null
        // binding.
        return null;
    }
}
