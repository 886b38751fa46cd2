/*
 * Holds the six views of the listen-and-choose quiz layout. bind is the only factory and takes a
 * root the caller has already inflated. It fills an array of views in id order and then casts each
 * slot to its field's type.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of subject_vocabulary_listen_and_options (the listen-and-choose quiz). */
public final class SubjectVocabularyListenBinding {
    /**
     * Kept as a plain View, so a root of any type is accepted and no cast is made on it.
     */
    private final View rootView;

    public final TextView tvSubjectTitle;

    public final ImageView ivSubjectImg;

    public final ImageView ivSpeaker;

    public final RecyclerView rvChineseWords;

    public final TextView tvWordTranslate;

    public final RecyclerView rvOptions;

    private SubjectVocabularyListenBinding(View rootView, TextView tvSubjectTitle, ImageView ivSubjectImg,
            ImageView ivSpeaker, RecyclerView rvChineseWords, TextView tvWordTranslate, RecyclerView rvOptions) {
        this.rootView = rootView;
        this.tvSubjectTitle = tvSubjectTitle;
        this.ivSubjectImg = ivSubjectImg;
        this.ivSpeaker = ivSpeaker;
        this.rvChineseWords = rvChineseWords;
        this.tvWordTranslate = tvWordTranslate;
        this.rvOptions = rvOptions;
    }

    public View getRoot() {
        return rootView;
    }

    public static SubjectVocabularyListenBinding bind(View rootView) {
        // The order of these ids must match the indexes cast below: views[3] becomes
        // rvChineseWords, so reordering one without the other gives a ClassCastException or
        // mismatched fields.
        int[] ids = {R.id.tvSubjectTitle, R.id.ivSubjectImg, R.id.ivSpeaker, R.id.rvChineseWords,
                R.id.tvWordTranslate, R.id.rvOptions};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                Resources res = rootView.getResources();
                // The first id not found ends the loop, with its resource name in the message; the
                // ids after it are not checked.
                throw new NullPointerException("Missing required view with ID: " + res.getResourceName(ids[i]));
            }
        }
        return new SubjectVocabularyListenBinding(rootView, (TextView) views[0], (ImageView) views[1],
                (ImageView) views[2], (RecyclerView) views[3], (TextView) views[4], (RecyclerView) views[5]);
    }
}
