/*
 * Ad source vendors, each mapped to a fixed string code from "1" to "5" held in code.
 */
package app.ad.event;

/**
 * 广告-广告来源枚举定义
 */
public enum AdVendor {

    /**
     * 水银
     */
    MERCURY("1"),

    /**
     * 腾讯
     */
    GDT("2"),

    /**
     * 穿山甲
     */
    CSJ("3"),

    /**
     * 百度
     */
    BD("4"),
    
    /**
     * 快手
     */
    KS("5");

    public final String code;

    AdVendor(String code) {
        this.code = code;
    }

}
