/*
 * Abstract ad view that passes a video settings object to AdViewBase.
 */
package app.view;

import android.app.Activity;

import app.ad.VideoAdApi;

public abstract class SplashAdView extends AdViewBase {

    public SplashAdView(Activity act, VideoAdApi setting) {
        super(act, setting);
    }

}
