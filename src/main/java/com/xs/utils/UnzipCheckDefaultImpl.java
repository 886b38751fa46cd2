/*
 * Flags an archive entry path as unsafe when it is non-empty and contains "../".
 */
package com.xs.utils;

import android.text.TextUtils;

public class UnzipCheckDefaultImpl implements UnzipCheckInterface {
    @Override
    public boolean isFilePathUnsafe(String str) {
        if(!TextUtils.isEmpty(str) && str.contains("../") ){
            return true;
        }
        return false;
    }
}
