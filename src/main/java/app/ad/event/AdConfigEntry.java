/*
 * Holds one ad configuration entry, serializable, whose availability is decided only by its nested
 * config: isAvailable returns false when config is null and otherwise tests whether status equals
 * 1.
 */
package app.ad.event;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告配置信息
 */
public class AdConfigEntry implements Serializable {

    /**
     * 序列号信息
     */
    public int index;

    public String type;

    /**
     * 名称
     */
    public String name;

    /**
     * 配置信息
     */
    public AdEntryConfig config;

    public ArrayList<AdEventListener> bids;

    /**
     * 备注
     */
    public String remark = "";

    /**
     * 是否可用
     */
    public boolean isAvailable() {
        if (config == null) {
            return false;
        }
        return config.status == 1;
    }
}
