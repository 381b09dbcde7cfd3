/*
 * Serializable set of bidding state flags for one ad load, plus its priority and winning price,
 * which callers set and read directly as public fields.
 */
package app.ad.event;

import java.io.Serializable;

/**
 * 出价信息
 */
public class BiddingInfo implements Serializable {

    /**
     * 优先级
     */
    public int priority = 0;

    /**
     * 中标价格
     */
    public double winPrice = 0;

    /**
     * 当前数据中是否已经存在出价数据
     */
    public boolean hasBiddingResult = false;

    /**
     * 广告中含有出价广告
     */
    public boolean containsBidding = false;

    /**
     * 当前广告开启了出价开关
     */
    public boolean biddingEnabled = false;

    /**
     * 出价广告均已就绪
     */
    public boolean doBiddingAllReady = false;

    /**
     * 出价广告竞价成功
     */
    public boolean isBiddingWin = false;

    /**
     * 非出价广告全部失败
     */
    public boolean isUnBiddingAllFailed = false;

    /**
     * 出价结果已经上报
     */
    public boolean biddingReported = false;

    /**
     * Produces a one-line debug summary; biddingEnabled and biddingReported are not included, so
     * their values must be read from the fields directly.
     */
    @Override
    public String toString() {
        return "BiddingInf{" +
                "priority=" + priority +
                ", winPrice=" + winPrice +
                ", hasBiddingResult=" + hasBiddingResult +
                ", containsBidding=" + containsBidding +
                ", doBiddingAllReady=" + doBiddingAllReady +
                ", isBiddingWin=" + isBiddingWin +
                ", isUnBiddingAllFailed=" + isUnBiddingAllFailed +
                '}';
    }
}
