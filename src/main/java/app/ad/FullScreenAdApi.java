/*
 * Full-screen ad contract on AdListener: loading through loadNative, readiness checks, playback
 * through play, stop and resumePlay, show and click forwarding, and size, orientation and duration
 * queries.
 */
package app.ad;

import app.ad.event.AdEventListener;

public interface FullScreenAdApi extends AdListener {

    String getSource();

    void loadNative(ShowableAd appAd, AdEventListener callback);

    boolean isReady();

    void release();

    int getWidth();
    int getHeight();

    void notifyShow(AdEventListener callback);

    void notifyClick(AdEventListener callback);

    int getSlotType();

    void play();

    String getExtraInfo();

    int getOrientation();

    void stop();

    void resumePlay();

    boolean isLoaded();

    void close();

    void setResult(AdResult result);

    int getDuration();
}
