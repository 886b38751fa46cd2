/*
 * Contract for deciding whether an unzip entry path is unsafe.
 */
package com.xs.utils;

public interface UnzipCheckInterface {

    boolean isFilePathUnsafe(String str);

}
