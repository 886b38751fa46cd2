/*
 * Binds the send-message dialog's layout to typed fields for its confirm button, header,
 * horizontal scroll area, target-user list, tabs and pager. inflate builds the view tree from that
 * layout, optionally attaches it, and hands the root to bind. bind resolves six child views by id
 * in a fixed order into final fields, so a binding exists only when every one of them was found. A
 * lookup that fails stops the search, and bind reports that view's resource name through
 * ThrowUtils.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.linecorp.linesdk.R;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogSendMessageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton buttonConfirm;

    public final AppCompatTextView header;

    public final HorizontalScrollView horizontalScrollView;

    public final LinearLayout linearLayoutTargetUserList;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    /**
     * Private, so instances come only from bind, after each view has been found.
     */
    private DialogSendMessageBinding(ConstraintLayout rootView,
            AppCompatButton buttonConfirm,
            AppCompatTextView header, HorizontalScrollView horizontalScrollView,
            LinearLayout linearLayoutTargetUserList, TabLayout tabLayout,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.header = header;
        this.horizontalScrollView = horizontalScrollView;
        this.linearLayoutTargetUserList = linearLayoutTargetUserList;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogSendMessageBinding inflate(LayoutInflater inflater
    ) {
        // Convenience form with no parent, so the inflated root is left detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    public static DialogSendMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then calling addView keeps attachment under this method's flag
        // while parent still shapes the layout params; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.dialog_send_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSendMessageBinding bind(View rootView) {
        // The id being looked up is kept so a missing view can be reported by its resource name.
        int id;
        // Each assignment to id happens before its lookup, so after a break id holds the view that
        // was not found. For example, if buttonConfirm, header and horizontalScrollView resolve
        // but linearLayoutTargetUserList does not, the message names linearLayoutTargetUserList,
        // and tabLayout and viewPager are not looked up.
        missingId: {
            id = R.id.buttonConfirm;
            AppCompatButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.header;
            AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.horizontalScrollView;
            HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalScrollView == null) {
                break missingId;
            }

            id = R.id.linearLayoutTargetUserList;
            LinearLayout linearLayoutTargetUserList = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutTargetUserList == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new DialogSendMessageBinding((ConstraintLayout) rootView, buttonConfirm, header,
                    horizontalScrollView, linearLayoutTargetUserList, tabLayout, viewPager);
        }
        // getResourceName turns the numeric id into its package-qualified name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        ThrowUtils.fail("Missing required view with ID: ".concat(missingId));
        // Only reached if fail returns; the result is then null.
        return null;
    }
}
