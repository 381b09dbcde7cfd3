package app.ad.event;

/**
 * 广告-广告加载信息对象
 */
public class AdSlotInfo {

    /**
     * 广告位 ID
     */
    public String adId;

    /**
     * 广告代码位 ID
     */
    public String placementId;

    /**
     * 扩展参数
     */
    public String extra;

    /**
     * 媒体 ID
     */
    public String vendorId;

    /**
     * 优先级
     */
    public int priority = -1;

    /**
     * A new slot starts disabled, with priority -1, until callers assign these fields.
     */
    public boolean enabled = false;

    public String token;

    /**
     * 上报地址
     */
    public String reportUrl;
}
