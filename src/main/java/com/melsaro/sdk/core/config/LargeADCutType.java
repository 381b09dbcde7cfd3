/*
 * Crop modes for large video ads, each bound to a fixed integer code from 1 to 4.
 */
package com.melsaro.sdk.core.config;

import androidx.annotation.Keep;

/**
 * banner 与竖版视频的视频裁切方式
 */
@Keep
public enum LargeADCutType {
    DEFAULT(1),
    CUT_BOTTOM(2),
    CUT_TO_CENTER(3),
    /**
     * 填充父布局
     */
    FILL_PARENT(4);

    public final int nativeInt;

    LargeADCutType(int nativeInt) {
        this.nativeInt = nativeInt;
    }
}
