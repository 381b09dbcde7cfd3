/*
 * AdListener2 extension whose onReady DrawAd calls after handling a load.
 */
package app.ad;

public interface DrawAdListener extends AdListener2 {

    /*信息流视频广告资源准备完毕*/
    void onReady();

}
