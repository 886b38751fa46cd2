/*
 * Binds the read-sentences layout by checking each required child in the constructor instead of in
 * a labeled block: bind just constructs, and each field is filled by need, which throws on the
 * first id it cannot find. There is no inflate here, so callers inflate the layout themselves and
 * pass its root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.libpag.PAGImageView;

/** Binding of speak_subject_read_sentences_view (the speak course's read-sentences subject: SpeakSubjectReadSentencesView). */
public final class SpeakReadSentencesBinding {
    private final FrameLayout rootView;
    public final LinearLayout layoutContent;
    public final RecyclerView recyclerView;
    public final LinearLayout btnAction;
    public final TextView tvFollowRead;
    public final LinearLayout layoutReadingState;
    public final PAGImageView pagSpeechAnim;
    public final TextView tvSpeechHint;
    public final TextView tvTimeCount;
    public final TextView btnBack;
    public final TextView btnNext;
    public final View viewRecordingMask;

    private SpeakReadSentencesBinding(View root) {
        // The cast comes first, so a root that is not a FrameLayout fails with a
        // ClassCastException before any child is looked up.
        rootView = (FrameLayout) root;
        layoutContent = need(root, R.id.layoutContent);
        recyclerView = need(root, R.id.recyclerView);
        btnAction = need(root, R.id.btnAction);
        tvFollowRead = need(root, R.id.tvFollowRead);
        layoutReadingState = need(root, R.id.layoutReadingState);
        pagSpeechAnim = need(root, R.id.pagSpeechAnim);
        tvSpeechHint = need(root, R.id.tvSpeechHint);
        tvTimeCount = need(root, R.id.tvTimeCount);
        btnBack = need(root, R.id.btnBack);
        btnNext = need(root, R.id.btnNext);
        viewRecordingMask = need(root, R.id.viewRecordingMask);
    }

    private static <T extends View> T need(View root, int id) {
        // The result type is inferred from the assigned field, so a view found under the id but of
        // another class fails with a ClassCastException at that assignment in the constructor
        // rather than here.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SpeakReadSentencesBinding bind(View rootView) {
        return new SpeakReadSentencesBinding(rootView);
    }
}
