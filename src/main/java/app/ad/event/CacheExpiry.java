/*
 * Cache lifetimes in seconds: three days is 24 × 3600 × 3 = 259200, a week 604800, thirty days
 * 2592000, and UNLIMIT uses -1.
 */
package app.ad.event;

/**
 * 缓存有效时间定义（秒）
 */
public enum CacheExpiry {

    /**
     * 默认有效时间：3天
     */
    DEFAULT(24 * 3600 * 3),

    /**
     * 短期有效时间：3天
     */
    SHORT(24 * 3600 * 3),

    /**
     * 周有效时间：7天
     */
    WEEK(24 * 3600 * 7),

    /**
     * 月有效时间：30天
     */
    MONTH(24 * 3600 * 30),

    /**
     * 无限制的有效时间
     */
    UNLIMIT(-1);

    public int seconds;

    CacheExpiry(int seconds) {
        this.seconds = seconds;
    }
}
