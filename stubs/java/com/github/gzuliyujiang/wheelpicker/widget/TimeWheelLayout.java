// Stand-in for gzu-liyujiang AndroidPicker (WheelPicker, not served): the hour/minute/second wheels as a plain
// view holding the time they show; nothing scrolls or is drawn. selectTime is what turning the wheels does.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

public class TimeWheelLayout extends LinearLayout {
    private OnTimeSelectedListener onTimeSelectedListener;
    private int selectedHour;
    private int selectedMinute;
    private int selectedSecond;

    public TimeWheelLayout(Context context) {
        super(context);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        onTimeSelectedListener = listener;
    }

    /** shows this time on the wheels (the listener is not told) */
    public void setDefaultValue(TimeEntity time) {
        if (time == null) {
            return;
        }
        selectedHour = time.getHour();
        selectedMinute = time.getMinute();
        selectedSecond = time.getSecond();
    }

    /** the user turns the wheels to this time: it is shown and the listener told */
    public void selectTime(int hour, int minute, int second) {
        selectedHour = hour;
        selectedMinute = minute;
        selectedSecond = second;
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(hour, minute, second);
        }
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    public int getSelectedMinute() {
        return selectedMinute;
    }

    public int getSelectedSecond() {
        return selectedSecond;
    }
}
