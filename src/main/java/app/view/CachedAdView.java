/*
 * Abstract ad view keeping its interstitial settings object, whose handleCached reacts when an ad
 * is cached.
 */
package app.view;

import android.app.Activity;

import app.ad.InterstitialAdApi;

public abstract class CachedAdView extends AdViewBase {

    public InterstitialAdApi mSetting;

    public CachedAdView(Activity act, InterstitialAdApi setting) {
        super(act, setting);
        this.mSetting = setting;
    }

    /**
     * In parallel mode it notifies parallelListener if set; otherwise it pauses mSetting if set;
     * any Throwable is printed, not rethrown.
     */
    public void handleCached() {
        try {
            // 并行处理回调
            if (isParallel) {
                if (parallelListener != null) {
                    parallelListener.onCached();
                }
            } else {
                //非并行
                if(mSetting != null){
                    mSetting.pause();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
