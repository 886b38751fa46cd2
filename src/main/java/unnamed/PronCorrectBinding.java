/*
 * Collects the eighteen named views of the pronunciation-correction page into final fields so the
 * page code can reach them without lookups. inflate creates the layout detached, attaches it if
 * asked and hands its root to bind. bind resolves every id with findViewById, in the same order as
 * the fields. On the first absent view it throws NullPointerException carrying that view's
 * resource name. Only when all are present does it call the private constructor, so no field of a
 * built binding is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.quatelix.basiclib.widget.LayerSelectorContainer;
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView;
import com.youth.banner.indicator.RectangleIndicator;
import org.libpag.PAGImageView;

/** Binding of pron_correct_datas_page_view (the pronunciation-correction pager: PronCorrectPageView). */
public final class PronCorrectBinding {
    /**
     * Stored as FrameLayout, so the layout's root element must be a FrameLayout or bind fails at
     * its final cast.
     */
    private final FrameLayout rootView;

    public final View vTopBg;

    public final ImageView vBack;

    public final TextView tvLeftCount;

    public final ImageView ivLayerTag;

    /**
     * This binding only finds the ViewPager2 and sets no adapter or page callbacks on it.
     */
    public final ViewPager2 vpPagers;

    /**
     * RectangleIndicator comes from the banner library; the binding only finds it and does not
     * link it to vpPagers.
     */
    public final RectangleIndicator indicator;

    public final LinearLayout llBottomItems;

    /**
     * lscExit and lscUserAudio share the LayerSelectorContainer type but are separate views, told
     * apart only by their ids.
     */
    public final LayerSelectorContainer lscExit;

    public final SpeakerNormalSlowStatesView vSpeakerView;

    public final FrameLayout vAction;

    public final TextView tvPractice;

    /**
     * PAGImageView is the libpag view for PAG animation files; the binding holds it without
     * loading any file.
     */
    public final PAGImageView pagSpeechAnim;

    public final View vRecording;

    public final TextView tvTimeCount;

    public final TextView tvActionTip;

    public final LayerSelectorContainer lscUserAudio;

    public final ImageView ivUserAudio;

    public final View vBottomCover;

    /**
     * Parameters follow field order, and several share a type (View, ImageView, TextView,
     * LayerSelectorContainer), so the compiler cannot catch two same-typed arguments passed in
     * swapped order.
     */
    private PronCorrectBinding(FrameLayout rootView, View vTopBg, ImageView vBack, TextView tvLeftCount, ImageView ivLayerTag, ViewPager2 vpPagers, RectangleIndicator indicator, LinearLayout llBottomItems, LayerSelectorContainer lscExit, SpeakerNormalSlowStatesView vSpeakerView, FrameLayout vAction, TextView tvPractice, PAGImageView pagSpeechAnim, View vRecording, TextView tvTimeCount, TextView tvActionTip, LayerSelectorContainer lscUserAudio, ImageView ivUserAudio, View vBottomCover) {
        this.rootView = rootView;
        this.vTopBg = vTopBg;
        this.vBack = vBack;
        this.tvLeftCount = tvLeftCount;
        this.ivLayerTag = ivLayerTag;
        this.vpPagers = vpPagers;
        this.indicator = indicator;
        this.llBottomItems = llBottomItems;
        this.lscExit = lscExit;
        this.vSpeakerView = vSpeakerView;
        this.vAction = vAction;
        this.tvPractice = tvPractice;
        this.pagSpeechAnim = pagSpeechAnim;
        this.vRecording = vRecording;
        this.tvTimeCount = tvTimeCount;
        this.tvActionTip = tvActionTip;
        this.lscUserAudio = lscUserAudio;
        this.ivUserAudio = ivUserAudio;
        this.vBottomCover = vBottomCover;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is given attach false so it returns the layout's own root, which is the view
     * bind needs; when attachToParent is true the root is then added to parent, which must not be
     * null.
     */
    public static PronCorrectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pron_correct_datas_page_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the whole subtree under rootView, so views may sit at any depth; if an
     * id occurs twice, the first matching view found is used.
     */
    public static PronCorrectBinding bind(View rootView) {
        int id;
        // id is updated before each lookup so that, after a break, it still names the view that
        // was missing; no later lookup runs once one fails.
        missingId: {
            id = R.id.vTopBg;
            View vTopBg = rootView.findViewById(id);
            if (vTopBg == null) {
                break missingId;
            }
            id = R.id.vBack;
            ImageView vBack = rootView.findViewById(id);
            if (vBack == null) {
                break missingId;
            }
            id = R.id.tvLeftCount;
            TextView tvLeftCount = rootView.findViewById(id);
            if (tvLeftCount == null) {
                break missingId;
            }
            id = R.id.ivLayerTag;
            ImageView ivLayerTag = rootView.findViewById(id);
            if (ivLayerTag == null) {
                break missingId;
            }
            id = R.id.vpPagers;
            ViewPager2 vpPagers = rootView.findViewById(id);
            if (vpPagers == null) {
                break missingId;
            }
            id = R.id.indicator;
            RectangleIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }
            id = R.id.llBottomItems;
            LinearLayout llBottomItems = rootView.findViewById(id);
            if (llBottomItems == null) {
                break missingId;
            }
            id = R.id.lscExit;
            LayerSelectorContainer lscExit = rootView.findViewById(id);
            if (lscExit == null) {
                break missingId;
            }
            id = R.id.vSpeakerView;
            SpeakerNormalSlowStatesView vSpeakerView = rootView.findViewById(id);
            if (vSpeakerView == null) {
                break missingId;
            }
            id = R.id.vAction;
            FrameLayout vAction = rootView.findViewById(id);
            if (vAction == null) {
                break missingId;
            }
            id = R.id.tvPractice;
            TextView tvPractice = rootView.findViewById(id);
            if (tvPractice == null) {
                break missingId;
            }
            id = R.id.pagSpeechAnim;
            PAGImageView pagSpeechAnim = rootView.findViewById(id);
            if (pagSpeechAnim == null) {
                break missingId;
            }
            id = R.id.vRecording;
            View vRecording = rootView.findViewById(id);
            if (vRecording == null) {
                break missingId;
            }
            id = R.id.tvTimeCount;
            TextView tvTimeCount = rootView.findViewById(id);
            if (tvTimeCount == null) {
                break missingId;
            }
            id = R.id.tvActionTip;
            TextView tvActionTip = rootView.findViewById(id);
            if (tvActionTip == null) {
                break missingId;
            }
            id = R.id.lscUserAudio;
            LayerSelectorContainer lscUserAudio = rootView.findViewById(id);
            if (lscUserAudio == null) {
                break missingId;
            }
            id = R.id.ivUserAudio;
            ImageView ivUserAudio = rootView.findViewById(id);
            if (ivUserAudio == null) {
                break missingId;
            }
            id = R.id.vBottomCover;
            View vBottomCover = rootView.findViewById(id);
            if (vBottomCover == null) {
                break missingId;
            }
            return new PronCorrectBinding((FrameLayout) rootView, vTopBg, vBack, tvLeftCount, ivLayerTag, vpPagers, indicator, llBottomItems, lscExit, vSpeakerView, vAction, tvPractice, pagSpeechAnim, vRecording, tvTimeCount, tvActionTip, lscUserAudio, ivUserAudio, vBottomCover);
        }
        // getResourceName turns the failing id into its package:type/name form, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on failure: bind either yields a complete binding or throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
