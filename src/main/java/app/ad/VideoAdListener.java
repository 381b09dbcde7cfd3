/*
 * AdListener2 callbacks for each stage of a video ad: ready, loaded, cached, completed, closed.
 */
package app.ad;

public interface VideoAdListener extends AdListener2 {

    /*插屏视频广告为Loaded状态*/
    void onAdReady();

    /*播放器初始化成功*/
    void onAdLoaded(SdkAd sdkAd);

    /*视频广告关闭事件*/
    void onAdClose();

    /*视频广告以及被缓存到本地*/
    void onVideoCached();

    /*视频广告播放结束*/
    void onVideoComplete();

}
