/*
 * Interstitial ad contract on AdListener: binding an SdkAd, play, pause and resume, show and click
 * forwarding, and the SDK video option and media listener.
 */
package app.ad;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;

import app.ad.event.AdEventListener;

public interface InterstitialAdApi extends AdListener {

    void play();

    VideoOption getVideoOption();

    int getWidth();

    int getHeight();

    void notifyShow(AdEventListener callback);

    void notifyClick(AdEventListener callback);

    void resume();

    void pause();

    UnifiedInterstitialMediaListener getMediaListener();

    void bindAd(SdkAd sdkAd, AdEventListener callback);

    boolean isLoaded();

    void close();
}
