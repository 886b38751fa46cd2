/*
 * Binds the thumbnail of a selected target user: a round image and a display-name label. inflate
 * creates the tree from its layout, optionally attaches it to a parent, and passes the root to
 * bind. bind finds the two child views by id and returns a binding only when both are present.
 * Otherwise the first missing id is turned into its resource name and reported.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.dialog.internal.CircleImageView;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class TargetUserThumbnailBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CircleImageView imageViewTargetUser;

    public final AppCompatTextView textViewDisplayName;

    private TargetUserThumbnailBinding(ConstraintLayout rootView,
            CircleImageView imageViewTargetUser,
            AppCompatTextView textViewDisplayName) {
        this.rootView = rootView;
        this.imageViewTargetUser = imageViewTargetUser;
        this.textViewDisplayName = textViewDisplayName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TargetUserThumbnailBinding inflate(LayoutInflater inflater
    ) {
        // Equivalent to passing a null parent and false, so the thumbnail is neither attached nor
        // given parent layout params.
        return inflate(inflater, null, false);
    }

    public static TargetUserThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.target_user_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TargetUserThumbnailBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // imageViewTargetUser is checked first. If it is missing, the message names it even when
        // textViewDisplayName is missing too, since the second lookup never runs.
        missingId: {
            id = R.id.imageViewTargetUser;
            CircleImageView imageViewTargetUser = ViewBindings.findChildViewById(rootView, id);
            if (imageViewTargetUser == null) {
                break missingId;
            }

            id = R.id.textViewDisplayName;
            AppCompatTextView textViewDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (textViewDisplayName == null) {
                break missingId;
            }

            // Succeeds only if the root is a ConstraintLayout; another root type throws
            // ClassCastException.
            return new TargetUserThumbnailBinding((ConstraintLayout) rootView, imageViewTargetUser,
                    textViewDisplayName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Reached only when fail returns, and then the result is null.
        return null;
    }
}
