package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.quatelix.basiclib.widget.LocalPagImageView;
import com.quatelix.basiclib.widget.SpellTypesettingView;

/** A listen-then-read question (scene_question_listen_then_read_view): the speaker, the text with its pinyin, the translation. */
public final class ListenThenReadBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivSpeaker;
    public final SpellTypesettingView spellView;
    public final TextView tvTranslate;

    private ListenThenReadBinding(LinearLayout rootView, ImageView ivSpeaker, SpellTypesettingView spellView, TextView tvTranslate) {
        this.rootView = rootView;
        this.ivSpeaker = ivSpeaker;
        this.spellView = spellView;
        this.tvTranslate = tvTranslate;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListenThenReadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_question_listen_then_read_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListenThenReadBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivSpeaker;
            ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeaker == null) {
                break missingId;
            }
            id = R.id.spellView;
            SpellTypesettingView spellView = ViewBindings.findChildViewById(rootView, id);
            if (spellView == null) {
                break missingId;
            }
            id = R.id.tvTranslate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }
            return new ListenThenReadBinding((LinearLayout) rootView, ivSpeaker, spellView, tvTranslate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
