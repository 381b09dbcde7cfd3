/*
 * Native ad contract on AdListener: callers hand it views to bind, attach, detach, register or
 * make clickable, and it reports image size, ad type, platform, style, video and autoplay flags,
 * and readiness.
 */
package app.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.ad.event.AdEventListener;

public interface NativeAdApi extends AdListener {

    void bindAdView(View view, AdEventListener callback);

    int getImageWidth();

    int getImageHeight();

    void attachView(View view);

    void detachView(View view);

    void registerView(View view);

    int getAdType();

    boolean isVideoAd();

    int getPlatform();

    ViewGroup getContainer();

    void bindClickView(View view,AdEventListener callback);

    boolean isReady();

    boolean isAutoPlay();

    int getStyle();

    void registerViews(List<ExpressAdView> viewList, AdEventListener eventListener);
}
