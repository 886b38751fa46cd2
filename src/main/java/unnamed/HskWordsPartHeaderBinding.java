/*
 * Wraps an inflated hsk_words_part_header view tree. inflate builds the tree and hands it to bind,
 * which looks up the select-all area, check box, title and list by id and keeps them in final
 * fields. bind throws a NullPointerException naming the first view it cannot find, so a returned
 * binding has every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of hsk_words_part_header (a part of a word course's study plan: select-all, title, its words). */
public final class HskWordsPartHeaderBinding {
    private final LinearLayout rootView;

    public final LinearLayout selectAllArea;

    public final ImageView checkBox;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    private HskWordsPartHeaderBinding(LinearLayout rootView, LinearLayout selectAllArea, ImageView checkBox, TextView titleText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.selectAllArea = selectAllArea;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated unattached and then added by hand, so bind gets the inflated root and
     * not the parent that an attaching inflate returns. parent must be non-null when
     * attachToParent is true.
     */
    public static HskWordsPartHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsk_words_part_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HskWordsPartHeaderBinding bind(View rootView) {
        int id;
        // Each lookup sets id first, so breaking out of this block leaves id naming the missing
        // view. Lookups run in field order and stop at the first miss.
        missingId: {
            id = R.id.selectAllArea;
            LinearLayout selectAllArea = rootView.findViewById(id);
            if (selectAllArea == null) {
                break missingId;
            }
            id = R.id.checkBox;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new HskWordsPartHeaderBinding((LinearLayout) rootView, selectAllArea, checkBox, titleText, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
