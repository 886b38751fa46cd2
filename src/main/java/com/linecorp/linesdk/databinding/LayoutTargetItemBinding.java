/*
 * Binds one row of the target list: a check box, a round image and a text label. inflate creates
 * the row from its layout and can add it to a parent before bind resolves the three child views by
 * id. bind builds the binding only when every child is found; a missing child ends the lookups and
 * its resource name is reported.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.dialog.internal.CircleImageView;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class LayoutTargetItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CheckBox checkBox;

    public final CircleImageView imageView;

    public final TextView textView;

    private LayoutTargetItemBinding(ConstraintLayout rootView, CheckBox checkBox,
            CircleImageView imageView,
            TextView textView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutTargetItemBinding inflate(LayoutInflater inflater
    ) {
        // No parent is used, so the row gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    public static LayoutTargetItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to derive layout params; with attachToParent true it must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.layout_target_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutTargetItemBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // The lookups stop at the first null. If checkBox is found but imageView is not, id holds
        // the imageView id for the message and textView is not searched.
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.imageView;
            CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the row's root is not a ConstraintLayout.
            return new LayoutTargetItemBinding((ConstraintLayout) rootView, checkBox, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Only runs when fail returns; the caller then receives null.
        return null;
    }
}
