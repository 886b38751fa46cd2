/*
 * Binds the target-selection layout, an empty-state text, a list and a search field, to typed
 * fields. Either inflate overload builds the tree and passes its root to bind, which finds the
 * three child views by id. A binding is returned only when all three are present; otherwise the
 * first missing view is reported by its resource name.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.linesdk.R;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class LayoutSelectTargetBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView emptyView;

    public final RecyclerView recyclerView;

    public final SearchView searchView;

    private LayoutSelectTargetBinding(ConstraintLayout rootView,
            AppCompatTextView emptyView,
            RecyclerView recyclerView, SearchView searchView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutSelectTargetBinding inflate(LayoutInflater inflater
    ) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static LayoutSelectTargetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here; attaching is done below only when asked, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_select_target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutSelectTargetBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // Views are looked up in order emptyView, recyclerView, searchView, and the first miss
        // jumps past the return. For example, a layout without searchView reaches the error path
        // with id set to the searchView id.
        missingId: {
            id = R.id.emptyView;
            AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // The root view itself must be a ConstraintLayout for this cast to succeed.
            return new LayoutSelectTargetBinding((ConstraintLayout) rootView, emptyView, recyclerView, searchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Returned only when fail returns normally, leaving the caller with null.
        return null;
    }
}
