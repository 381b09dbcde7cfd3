/*
 * Splash placeholder styles, each paired with an integer mode: 1 for default, 2 for a loaded logo.
 */
package com.melsaro.sdk.core.config;

import androidx.annotation.Keep;

/**
 * 闪屏占位页设置模式
 */
@Keep
public enum SplashHolderMode {
    DEFAULT(1),//默认占位样式
    GlIDE(2);//使用Glide加载Logo

    public final int mode;

    SplashHolderMode(int loadMode) {
        this.mode = loadMode;
    }
}
