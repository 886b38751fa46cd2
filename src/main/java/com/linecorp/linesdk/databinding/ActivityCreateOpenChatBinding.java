/*
 * Binds the create-open-chat screen's layout to typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up four child views by id and
 * builds a binding only when all of them are found; otherwise it reports the first missing id by
 * its resource name.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.linecorp.linesdk.R;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class ActivityCreateOpenChatBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppBarLayout appbar;

    public final ConstraintLayout container;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    private ActivityCreateOpenChatBinding(ConstraintLayout rootView, AppBarLayout appbar,
            ConstraintLayout container,
            ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.container = container;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityCreateOpenChatBinding inflate(LayoutInflater inflater
    ) {
        // Passing a null parent means no container supplies layout params for the root, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivityCreateOpenChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets parent supply the root's layout params while attaching
        // stays under the flag; parent must be non-null when attachToParent is true, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_create_open_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCreateOpenChatBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // Lookups run in a fixed order and the first miss leaves the block, so id names that view:
        // with appbar found and container absent, the message names container and the last two ids
        // are never searched.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's top-level element to be a ConstraintLayout; any other
            // root throws ClassCastException.
            return new ActivityCreateOpenChatBinding((ConstraintLayout) rootView, appbar, container, progressBar,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if fail returns, in which case the caller gets null instead of a binding.
        return null;
    }
}
