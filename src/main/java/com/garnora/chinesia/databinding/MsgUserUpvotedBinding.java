/*
 * Holds the views of an rv_item_msg_user_upvoted row, found once by id so a holder can set them
 * directly. inflate builds the row and hands it to bind. bind looks up each required child in turn
 * and fails, naming the missing id, at the first one absent. The root doubles as itemRoot, so the
 * layout's top view must be a ViewGroup.
 */
package com.garnora.chinesia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.garnora.chinesia.R;
import com.quatelix.basiclib.widget.ImageViewPlus;
import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** Binding of rv_item_msg_user_upvoted (a message that a user upvoted: who, their country flag, when, what). */
public final class MsgUserUpvotedBinding implements ViewBinding {
    private final ViewGroup rootView;

    /**
     * The same object as rootView, exposed publicly.
     */
    public final ViewGroup itemRoot;

    public final ImageView avatarView;

    public final ImageViewPlus countryFlagView;

    public final TextView dateText;

    public final TextView titleText;

    public final TextView subTitleText;

    public final View readMark;

    private MsgUserUpvotedBinding(ViewGroup rootView, ViewGroup itemRoot, ImageView avatarView,
            ImageViewPlus countryFlagView, TextView dateText, TextView titleText, TextView subTitleText, View readMark) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.avatarView = avatarView;
        this.countryFlagView = countryFlagView;
        this.dateText = dateText;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.readMark = readMark;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static MsgUserUpvotedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater apply the parent's layout params while
        // returning the row itself rather than the parent. The row is then attached by hand.
        View root = inflater.inflate(R.layout.rv_item_msg_user_upvoted, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MsgUserUpvotedBinding bind(View rootView) {
        int id;
        // Breaking out of this block skips the constructor. id still holds the id that failed; if
        // titleText is absent, id is R.id.titleText at that point.
        missingId: {
            // The cast comes before any lookup, so a root that is not a ViewGroup throws
            // ClassCastException rather than the missing-id failure.
            ViewGroup itemRoot = (ViewGroup) rootView;
            id = R.id.avatarView;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }
            id = R.id.countryFlagView;
            ImageViewPlus countryFlagView = ViewBindings.findChildViewById(rootView, id);
            if (countryFlagView == null) {
                break missingId;
            }
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subTitleText;
            TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subTitleText == null) {
                break missingId;
            }
            id = R.id.readMark;
            View readMark = ViewBindings.findChildViewById(rootView, id);
            if (readMark == null) {
                break missingId;
            }
            return new MsgUserUpvotedBinding((ViewGroup) rootView, itemRoot, avatarView, countryFlagView, dateText,
                    titleText, subTitleText, readMark);
        }
        // getResourceName gives the full "package:type/entry" name, for example ending in
        // "id/readMark".
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
