package app.ad.event;

/**
 * 广告事件 - 事件标志位
 */
public class AdLoadFlags {

    /**
     * 广告来源
     */
    public String sourceId = "";

    /**
     * 请求ID
     */
    public String requestId = "";

    /**
     * 错误信息
     */
    public String errorMessage = "";

    /**
     * 广告加载成功标志位
     */
    public boolean loaded = false;

    /**
     * 广告展示标志位
     */
    public boolean shown = false;

    /**
     * 广告点击标志位
     */
    public boolean clicked = false;

}
