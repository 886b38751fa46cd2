/*
 * Binds one inflated layout, rooted in a ConstraintLayout, to eight typed child views. inflate
 * builds the tree and passes the root to bind, which looks up each ID in order across the whole
 * tree. bind calls the private constructor only when every view is found, so each field of a built
 * binding is non-null. The first ID that cannot be found raises a NullPointerException naming it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quatelix.basiclib.widget.AnimStatesSwitchView;
import com.quatelix.basiclib.widget.LayerSelectorContainer;

/** Binding of hsk_subject_word_infos_view (the HSK word-infos subject: HskSubjectWordInfosView). */
public final class HskSubjectWordInfosViewBinding {
    /**
     * The layout's root, cast to ConstraintLayout in bind and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout layoutImg;

    public final ImageView ivImg;

    public final RecyclerView rvChineseWords;

    public final FrameLayout ivPlay;

    public final AnimStatesSwitchView speakerAnimView;

    public final ImageView ivSlowPlay;

    public final RecyclerView rvWordSyntax;

    /**
     * Typed as the library's LayerSelectorContainer, so the view declared under this ID must be
     * that class or a subclass.
     */
    public final LayerSelectorContainer btnNext;

    private HskSubjectWordInfosViewBinding(ConstraintLayout rootView, FrameLayout layoutImg, ImageView ivImg, RecyclerView rvChineseWords, FrameLayout ivPlay, AnimStatesSwitchView speakerAnimView, ImageView ivSlowPlay, RecyclerView rvWordSyntax, LayerSelectorContainer btnNext) {
        this.rootView = rootView;
        this.layoutImg = layoutImg;
        this.ivImg = ivImg;
        this.rvChineseWords = rvChineseWords;
        this.ivPlay = ivPlay;
        this.speakerAnimView = speakerAnimView;
        this.ivSlowPlay = ivSlowPlay;
        this.rvWordSyntax = rvWordSyntax;
        this.btnNext = btnNext;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is passed as false so that inflate returns the new root. When attachToParent is
     * true, the root is added with addView, which needs a non-null parent.
     */
    public static HskSubjectWordInfosViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_subject_word_infos_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskSubjectWordInfosViewBinding bind(View rootView) {
        int id;
        // id records the ID being searched, so whichever lookup comes back null leaves its ID for
        // the failure message.
        missingId: {
            id = R.id.layoutImg;
            FrameLayout layoutImg = rootView.findViewById(id);
            if (layoutImg == null) {
                break missingId;
            }
            id = R.id.ivImg;
            ImageView ivImg = rootView.findViewById(id);
            if (ivImg == null) {
                break missingId;
            }
            id = R.id.rvChineseWords;
            RecyclerView rvChineseWords = rootView.findViewById(id);
            if (rvChineseWords == null) {
                break missingId;
            }
            id = R.id.ivPlay;
            FrameLayout ivPlay = rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }
            id = R.id.speakerAnimView;
            AnimStatesSwitchView speakerAnimView = rootView.findViewById(id);
            if (speakerAnimView == null) {
                break missingId;
            }
            id = R.id.ivSlowPlay;
            ImageView ivSlowPlay = rootView.findViewById(id);
            if (ivSlowPlay == null) {
                break missingId;
            }
            id = R.id.rvWordSyntax;
            RecyclerView rvWordSyntax = rootView.findViewById(id);
            if (rvWordSyntax == null) {
                break missingId;
            }
            id = R.id.btnNext;
            LayerSelectorContainer btnNext = rootView.findViewById(id);
            if (btnNext == null) {
                break missingId;
            }
            return new HskSubjectWordInfosViewBinding((ConstraintLayout) rootView, layoutImg, ivImg, rvChineseWords, ivPlay, speakerAnimView, ivSlowPlay, rvWordSyntax, btnNext);
        }
        // For example, if the lookups get through ivImg but rvChineseWords is absent, the block is
        // left with id equal to R.id.rvChineseWords. getResourceName then yields its
        // package:id/rvChineseWords form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
