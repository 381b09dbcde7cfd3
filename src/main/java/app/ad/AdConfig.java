/*
 * Holds ad settings as public mutable fields on one shared object that getInstance creates lazily,
 * so every caller of getInstance reads and writes the same values. Most fields are read and
 * written directly. getTimeout is the only derived value: it turns customTimeout into a bounded
 * timeout or -1. defaultTimeout is not consulted by getTimeout.
 */
package app.ad;

import app.ad.event.AdPriority;

import com.alimm.tanx.ui.image.ILoader;

import java.util.HashMap;

public class AdConfig {

    /**
     * Public and writable, so code can replace or null it directly; getInstance only creates a new
     * object while it is null.
     */
    public static AdConfig instance;
    // debug 功能
    public boolean debugEnabled = false;
    // 是否预加载
    public boolean preloadEnabled = false;
    // 是否有声
    public boolean soundEnabled = true;
    // 额外参数
    public HashMap<String, String> extraParams = null;
    // 是否允许跳过
    public boolean skipEnabled = false;
    // 是否允许静音
    public boolean muteEnabled = false;
    // 是否允许自动关闭
    public boolean autoCloseEnabled = false;
    // 是否横屏显示
    public boolean landscapeEnabled = false;
    // 显示关闭按钮
    public boolean closeButtonEnabled = false;
    // app 名称
    public String appName = "";
    // app key
    public String appKey = "";
    // user Id
    public String userId = "";
    // 渠道号
    public String channel = "";
    // 版本号
    public String sdkVersion = "";
    // app 版本号
    public String appVersion = "";
    // 日志功能
    public boolean logEnabled = true;
    // UA
    public String userAgent ="";
    // 追踪
    public boolean trackEnabled = false;
    // 默认超时时间
    public int defaultTimeout = 6000;
    // 自定义超时时间
    public int customTimeout = -1 ;
    // 渲染方式
    public AdPriority renderType = AdPriority.DEFAULT;
    // 广告缓存队列容量
    public int cacheSize = -1;
    // 允许显示的广告最大宽度
    public int maxWidth = -1;
    //允许显示的广告最大高度
    public int maxHeight = -1;
    //离线上报
    public boolean offlineEnabled = false;
    //开启缓存机制
    public boolean cacheEnabled = false;
    //图片加载工具
    public ILoader imageLoader;

    /**
     * Synchronized so two threads making the first call cannot each create and store a separate
     * instance.
     */
    public static synchronized AdConfig getInstance() {
        if (null == instance) {
            instance = new AdConfig();
        }
        return instance;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Returns -1 when customTimeout is zero or negative, otherwise clamps it to 3000..30000, e.g.
     * 1500 gives 3000, 45000 gives 30000, 8000 stays 8000.
     */
    public int getTimeout() {
        try {
            if (customTimeout <= 0) {
                return -1;
            } else if (customTimeout < 3000) {
                return 3000;
            } else if (customTimeout > 30000) {
                return 30000;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only for values already inside 3000..30000.
        return customTimeout;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

}
