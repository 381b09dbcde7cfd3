/*
 * Priority levels for ad loading, each carrying an int value from -1 for CUSTOM up to 10 for MAX.
 */
package app.ad.event;

/**
 * 广告加载优先级
 */
public enum AdPriority {
    /**
     * 自定义优先级
     */
    CUSTOM(-1),

    /**
     * 无优先级
     */
    NONE(0),

    /**
     * 默认优先级
     */
    DEFAULT(1),

    SIMPLE(2),

    /**
     * 高优先级
     */
    HIGH(3),

    /**
     * 最高优先级
     */
    MAX(10);

    public int value;

    AdPriority(int value) {
        this.value = value;
    }
}
