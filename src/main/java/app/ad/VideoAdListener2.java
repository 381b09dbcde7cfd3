/*
 * Video ad lifecycle callbacks; onAdReady passes the ShowableAd through which the loaded ad is
 * shown.
 */
package app.ad;

public interface VideoAdListener2 extends AdListener2 {

    void onAdShow();

    void onAdClick();

    void onAdLoaded(AdResult result);

    void onAdClose();

    void onVideoCached();

    void onVideoComplete();

    void onAdReady(ShowableAd ad);
}
