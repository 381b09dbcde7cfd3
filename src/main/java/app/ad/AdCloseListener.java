package app.ad;

/**
 * 广告关闭回调
 */
public interface AdCloseListener extends AdListener2 {

    // 广告关闭回调
    void onAdClose();

    // 广告展示失败
    void onAdShowFailed();

}
