/*
 * Wraps the authentication screen's layout, whose binding holds only its FrameLayout root. bind
 * looks up no child views; it checks for a null root and casts it.
 */
package com.linecorp.linesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.linecorp.linesdk.R;

import unnamed.ThrowUtils;
import unnamed.ViewBinding;

public final class LinesdkActivityLineauthenticationBinding implements ViewBinding {
    private final FrameLayout rootView;

    private LinesdkActivityLineauthenticationBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LinesdkActivityLineauthenticationBinding inflate(LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails at addView below.
     */
    public static LinesdkActivityLineauthenticationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linesdk_activity_lineauthentication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinesdkActivityLineauthenticationBinding bind(View rootView) {
        // With no child views to look up, this null check is the only validation; fail is given
        // the parameter name.
        if (rootView == null) {
            ThrowUtils.fail("rootView");
            return null;
        }

        // The layout's root must be a FrameLayout, or the cast throws ClassCastException.
        return new LinesdkActivityLineauthenticationBinding((FrameLayout) rootView);
    }
}
