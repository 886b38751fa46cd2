/*
 * Gives typed access to the nine child views of the tone follow-read layout. inflate creates the
 * layout, and bind works on a view that already exists; both paths end in bind. bind resolves each
 * child id under the root in field order and stops at the first one not found, throwing
 * NullPointerException that names it. The private constructor only stores what bind found, so
 * every public field of a built instance is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.quatelix.basiclib.widget.CommonSpeechAnimActionView;
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;

/** Binding of pinyin_tone_follow_read_tone_view (the tone follow-read subject). */
public final class PinyinToneFollowReadBinding {
    /**
     * Typed as LinearLayout because bind casts the root to it; any other root type fails there
     * with ClassCastException.
     */
    private final LinearLayout rootView;

    public final SpeakerNormalSlowStatesView speakerView;

    public final TextView pinyinText;

    public final ImageView toneBgImage;

    public final ImageView toneSyllableImage;

    public final ImageView toneNumFlagImage;

    public final ImageView toneArrowImage;

    public final TextView toneDescText;

    /**
     * A ViewSwitcher holds two children and shows one at a time; the binding keeps only the
     * switcher, not its children.
     */
    public final ViewSwitcher contentSwitcher;

    public final CommonSpeechAnimActionView speechAnimView;

    private PinyinToneFollowReadBinding(LinearLayout rootView, SpeakerNormalSlowStatesView speakerView, TextView pinyinText, ImageView toneBgImage, ImageView toneSyllableImage, ImageView toneNumFlagImage, ImageView toneArrowImage, TextView toneDescText, ViewSwitcher contentSwitcher, CommonSpeechAnimActionView speechAnimView) {
        this.rootView = rootView;
        this.speakerView = speakerView;
        this.pinyinText = pinyinText;
        this.toneBgImage = toneBgImage;
        this.toneSyllableImage = toneSyllableImage;
        this.toneNumFlagImage = toneNumFlagImage;
        this.toneArrowImage = toneArrowImage;
        this.toneDescText = toneDescText;
        this.contentSwitcher = contentSwitcher;
        this.speechAnimView = speechAnimView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated with attach false so that inflate returns the layout's own
     * root rather than parent. parent still supplies the layout params, and the root is added to
     * it by hand only when asked, so parent must be non-null in that case.
     */
    public static PinyinToneFollowReadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pinyin_tone_follow_read_tone_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups use findViewById, which searches the root and all its descendants, so a view nested
     * anywhere in the layout is found.
     */
    public static PinyinToneFollowReadBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // Each failed lookup leaves the labelled block early, skips the constructor and falls
        // through to the error path.
        missingId: {
            id = R.id.speakerView;
            SpeakerNormalSlowStatesView speakerView = rootView.findViewById(id);
            if (speakerView == null) {
                break missingId;
            }
            id = R.id.pinyinText;
            TextView pinyinText = rootView.findViewById(id);
            if (pinyinText == null) {
                break missingId;
            }
            id = R.id.toneBgImage;
            ImageView toneBgImage = rootView.findViewById(id);
            if (toneBgImage == null) {
                break missingId;
            }
            id = R.id.toneSyllableImage;
            ImageView toneSyllableImage = rootView.findViewById(id);
            if (toneSyllableImage == null) {
                break missingId;
            }
            id = R.id.toneNumFlagImage;
            ImageView toneNumFlagImage = rootView.findViewById(id);
            if (toneNumFlagImage == null) {
                break missingId;
            }
            id = R.id.toneArrowImage;
            ImageView toneArrowImage = rootView.findViewById(id);
            if (toneArrowImage == null) {
                break missingId;
            }
            id = R.id.toneDescText;
            TextView toneDescText = rootView.findViewById(id);
            if (toneDescText == null) {
                break missingId;
            }
            id = R.id.contentSwitcher;
            ViewSwitcher contentSwitcher = rootView.findViewById(id);
            if (contentSwitcher == null) {
                break missingId;
            }
            id = R.id.speechAnimView;
            CommonSpeechAnimActionView speechAnimView = rootView.findViewById(id);
            if (speechAnimView == null) {
                break missingId;
            }
            return new PinyinToneFollowReadBinding((LinearLayout) rootView, speakerView, pinyinText, toneBgImage, toneSyllableImage, toneNumFlagImage, toneArrowImage, toneDescText, contentSwitcher, speechAnimView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
