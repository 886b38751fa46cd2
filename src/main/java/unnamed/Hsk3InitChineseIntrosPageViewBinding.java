/*
 * Binds the HSK3 intro-page layout to nine typed views: the title, typing subtitle, image card
 * with its animation and still images, state animation, speaker and next button. inflate creates
 * the layout and passes it to bind. bind looks the ids up in order and constructs the binding only
 * when all of them are found. The first missing id is reported by name through ThrowUtils.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.LocalPagImageView;
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;


/** Binding of hsk3_init_chinese_intros_page_view (an HSK3 beginners' intro page). */
public final class Hsk3InitChineseIntrosPageViewBinding implements ViewBinding {
    private final ViewGroup rootView;

    /**
     * Several fields are named differently from their ids: titleView is tvTitle, subTitleView is
     * tvSubTitle, imageView is ivImage, toneImageView is ivTones and nextButton is tvBtnNext.
     */
    public final TextView titleView;

    public final TypingTextView subTitleView;

    public final FrameLayout imageCard;

    public final LocalPagImageView pagView;

    public final ImageView imageView;

    public final ImageView toneImageView;

    public final AnimStatesSwitchView animStatesView;

    public final SpeakerNormalSlowStatesView speakerView;

    public final TextView nextButton;

    /**
     * Private, and bind is the only caller; it passes every view non-null.
     */
    private Hsk3InitChineseIntrosPageViewBinding(ViewGroup rootView, TextView titleView, TypingTextView subTitleView, FrameLayout imageCard, LocalPagImageView pagView, ImageView imageView, ImageView toneImageView, AnimStatesSwitchView animStatesView, SpeakerNormalSlowStatesView speakerView, TextView nextButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
        this.imageCard = imageCard;
        this.pagView = pagView;
        this.imageView = imageView;
        this.toneImageView = toneImageView;
        this.animStatesView = animStatesView;
        this.speakerView = speakerView;
        this.nextButton = nextButton;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * Inflates with attach off so parent only lends layout params, then adds the view to parent
     * only when attachToParent is true; a null parent then fails at addView.
     */
    public static Hsk3InitChineseIntrosPageViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk3_init_chinese_intros_page_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Hsk3InitChineseIntrosPageViewBinding bind(View rootView) {
        // id is reassigned before each lookup, so a break leaves it on the view that failed.
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.tvSubTitle;
            TypingTextView subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }
            // imageCard is searched before pagView, ivImage and ivTones, so a layout missing both
            // imageCard and pagView reports only imageCard.
            id = R.id.imageCard;
            FrameLayout imageCard = ViewBindings.findChildViewById(rootView, id);
            if (imageCard == null) {
                break missingId;
            }
            id = R.id.pagView;
            LocalPagImageView pagView = ViewBindings.findChildViewById(rootView, id);
            if (pagView == null) {
                break missingId;
            }
            id = R.id.ivImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.ivTones;
            ImageView toneImageView = ViewBindings.findChildViewById(rootView, id);
            if (toneImageView == null) {
                break missingId;
            }
            id = R.id.animStatesView;
            AnimStatesSwitchView animStatesView = ViewBindings.findChildViewById(rootView, id);
            if (animStatesView == null) {
                break missingId;
            }
            id = R.id.speakerView;
            SpeakerNormalSlowStatesView speakerView = ViewBindings.findChildViewById(rootView, id);
            if (speakerView == null) {
                break missingId;
            }
            id = R.id.tvBtnNext;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // All nine views were found; the root is cast to ViewGroup here and nowhere earlier.
            return new Hsk3InitChineseIntrosPageViewBinding((ViewGroup) rootView, titleView, subTitleView, imageCard, pagView, imageView, toneImageView, animStatesView, speakerView, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // null reaches the caller only if ThrowUtils.fail returns without throwing.
        return null;
    }
}
