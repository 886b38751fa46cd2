// Stand-in for gzu-liyujiang AndroidPicker (WheelPicker, not served): told the time a time wheel shows.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
