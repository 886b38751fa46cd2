/*
 * Gives typed access to the answer part of a scene practice question, whose root is a ViewFlipper.
 * inflate builds the layout and passes it to bind. bind casts the root, then looks up thirteen
 * child ids in order from chooseHint to nextButton, and returns a binding only when all are found.
 * The first missing id is reported through ThrowUtils.fail. The root is stored twice, as rootView
 * and viewFlipper, and both fields name the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import com.quatelix.basiclib.widget.SpellTypesettingView;

/** A scene practice question's answer part (scene_choose_option_view): the options and submit, then the result and next. */
public final class SceneChooseOptionBinding implements ViewBinding {
    private final ViewFlipper rootView;

    /**
     * Same object as rootView: bind passes the one root view for both.
     */
    public final ViewFlipper viewFlipper;
    public final TextView chooseHint;
    /**
     * Bound without an adapter; bind does not configure the list.
     */
    public final RecyclerView optionRecycler;
    public final LayerSelectorContainer submitButton;
    public final TextView submitText;
    public final LottieAnimationView answerAnim;
    public final TextView resultTitle;
    public final TextView resultHint;
    public final View textOptionButton;
    public final SpellTypesettingView spellWordView;
    public final ImageView textOptionAudioIcon;
    public final View audioOptionButton;
    public final ImageView audioOptionIcon;
    public final LayerSelectorContainer nextButton;

    private SceneChooseOptionBinding(ViewFlipper rootView, ViewFlipper viewFlipper, TextView chooseHint, RecyclerView optionRecycler, LayerSelectorContainer submitButton, TextView submitText, LottieAnimationView answerAnim, TextView resultTitle, TextView resultHint, View textOptionButton, SpellTypesettingView spellWordView, ImageView textOptionAudioIcon, View audioOptionButton, ImageView audioOptionIcon, LayerSelectorContainer nextButton) {
        this.rootView = rootView;
        this.viewFlipper = viewFlipper;
        this.chooseHint = chooseHint;
        this.optionRecycler = optionRecycler;
        this.submitButton = submitButton;
        this.submitText = submitText;
        this.answerAnim = answerAnim;
        this.resultTitle = resultTitle;
        this.resultHint = resultHint;
        this.textOptionButton = textOptionButton;
        this.spellWordView = spellWordView;
        this.textOptionAudioIcon = textOptionAudioIcon;
        this.audioOptionButton = audioOptionButton;
        this.audioOptionIcon = audioOptionIcon;
        this.nextButton = nextButton;
    }

    @Override
    public ViewFlipper getRoot() {
        return rootView;
    }

    public static SceneChooseOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the flipper itself rather than the
        // parent. addView then attaches it only when attachToParent is true, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.scene_choose_option_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SceneChooseOptionBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast first, so a root that is not a ViewFlipper fails with
            // ClassCastException before any child lookup; the result becomes the viewFlipper
            // field.
            ViewFlipper viewFlipper = (ViewFlipper) rootView;
            id = R.id.chooseHint;
            // From here each lookup sets id before searching, so a break leaves id naming exactly
            // the view that was missing.
            TextView chooseHint = ViewBindings.findChildViewById(rootView, id);
            if (chooseHint == null) {
                break missingId;
            }
            id = R.id.optionRecycler;
            RecyclerView optionRecycler = ViewBindings.findChildViewById(rootView, id);
            if (optionRecycler == null) {
                break missingId;
            }
            id = R.id.submitButton;
            LayerSelectorContainer submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.submitText;
            TextView submitText = ViewBindings.findChildViewById(rootView, id);
            if (submitText == null) {
                break missingId;
            }
            id = R.id.answerAnim;
            LottieAnimationView answerAnim = ViewBindings.findChildViewById(rootView, id);
            if (answerAnim == null) {
                break missingId;
            }
            id = R.id.resultTitle;
            TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }
            id = R.id.resultHint;
            TextView resultHint = ViewBindings.findChildViewById(rootView, id);
            if (resultHint == null) {
                break missingId;
            }
            id = R.id.textOptionButton;
            // textOptionButton and audioOptionButton are taken as plain Views, so any view class
            // under these ids passes, while the other lookups need their declared types.
            View textOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (textOptionButton == null) {
                break missingId;
            }
            id = R.id.spellWordView;
            SpellTypesettingView spellWordView = ViewBindings.findChildViewById(rootView, id);
            if (spellWordView == null) {
                break missingId;
            }
            id = R.id.textOptionAudioIcon;
            ImageView textOptionAudioIcon = ViewBindings.findChildViewById(rootView, id);
            if (textOptionAudioIcon == null) {
                break missingId;
            }
            id = R.id.audioOptionButton;
            View audioOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (audioOptionButton == null) {
                break missingId;
            }
            id = R.id.audioOptionIcon;
            ImageView audioOptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (audioOptionIcon == null) {
                break missingId;
            }
            id = R.id.nextButton;
            LayerSelectorContainer nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // rootView is cast again here; it is the same object as viewFlipper, so the two fields
            // can never differ.
            return new SceneChooseOptionBinding((ViewFlipper) rootView, viewFlipper, chooseHint, optionRecycler, submitButton, submitText, answerAnim, resultTitle, resultHint, textOptionButton, spellWordView, textOptionAudioIcon, audioOptionButton, audioOptionIcon, nextButton);
        }
        // getResourceName gives the id's full resource name for the message, and throws
        // Resources.NotFoundException if the id has none.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if ThrowUtils.fail returns, which leaves the caller a null binding.
        return null;
    }
}
