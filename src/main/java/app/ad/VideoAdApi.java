/*
 * Video ad contract on CommonAdApi that adds pausing, playing state, volume, progress and a media
 * listener.
 */
package app.ad;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;

public interface VideoAdApi extends CommonAdApi {

    /*暂停视频播放*/
    void pauseVideo();

    boolean isPlaying();

    float getVolume();

    UnifiedInterstitialMediaListener getMediaListener();

    float getProgress();

}
