// Stand-in for the LINE SDK's com.linecorp.linesdk.dialog.internal.CircleImageView (LINE SDK, not served here).
// A plain ImageView (the SDK's round avatar); the bindings of the SDK's dialogs hold it.
package com.linecorp.linesdk.dialog.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
