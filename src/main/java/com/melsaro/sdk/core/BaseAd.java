/*
 * Base view for ad units. At construction it captures the hosting activity, the application
 * context, a controller and a connectivity manager, and measures the status bar and screen once so
 * that subclasses can use the sizes without asking again. Subclasses report failures through
 * adRequestError and keep the current response in mAdModel, which getADID and addAdResourceText
 * read. destroy clears the model, the error and the click map, unregisters connectivity and sets
 * isADDestroyed, after which isADOK reports false. Constructor failures are caught, so fields
 * after the failing step keep their default zero or null.
 */
package com.melsaro.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melsaro.sdk.core.config.ADSetting;
import com.melsaro.sdk.core.config.AdConfigManager;
import com.melsaro.sdk.core.config.BrowserType;
import com.melsaro.sdk.core.config.DownAPPConfirmPolicy;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.net.ConnectManger;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.ADLog;
import com.melsaro.sdk.util.ADStringUtil;
import com.melsaro.sdk.util.BSUtil;

import java.util.HashMap;

/**
 * 广告类的基类，封装了一些常用的功能
 */

public abstract class BaseAd extends FrameLayout {

    //广告请求错误
    public static final int AD_REQUEST_ERROR = 2;
    //广告请求异常
    public static final int AD_REQUEST_EXCEPTION = 3;
    //广告请求正常获取数据
    public static final int AD_REQUEST_OK = 1;

    /**
     * Set only by destroy; isADOK and the request path in BaseMultiAD check it so a destroyed view
     * starts no new request.
     */
    public boolean isADDestroyed = false;//当前广告是否已经被回收

    //记录广告接收请求的时间戳
    public long responseTimeStamp = 0;


    //状态栏高度
    public int statusBarHeight;
    //屏幕高度
    public int screenHeight;
    //屏幕宽度
    public int screenWidth;
    //真实的屏幕高度
    public int realScreenHeight;

    //当前Activity是否全屏
    public boolean isFullScreen;

    public AdController adController;

    public Activity mActivity;

    public String adspotId;

    //请求Model
    public AdModel mAdModel;

    /**
     * Created in the constructor and only cleared in destroy, never replaced, so the reference is
     * never null.
     */
    public HashMap<String, Integer> clickLocation;

    /**
     * Read once when the instance is built, so a later change to the global debug setting does not
     * reach views that already exist.
     */
    public boolean debug = AdConfigManager.getInstance().getIsDebug();

    public Context app;

    public ADError adError;

    public ConnectManger connectManger;

    public BaseAd(Activity context, String adspotId,
                  @Nullable AttributeSet attrs) {
        super(context, attrs);
        clickLocation = new HashMap<>();
        this.adspotId = adspotId;
        this.mActivity = context;
        // All window and display access sits in one try, so a throw here leaves the later fields
        // such as screenWidth or connectManger at zero or null.
        try {
            app = context.getApplicationContext();
            adController = new AdController(this.mActivity);
            //状态栏
            statusBarHeight = BSUtil.getStatusBarHeight(mActivity);
            //全屏时不扣除状态栏高度，否则屏幕高度需要减去状态栏高度
            isFullScreen = (context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Example: with a 72 px status bar and no fullscreen flag the offset is 72, so a 2200
            // px display gives screenHeight 2128; in fullscreen the offset is 0 and screenHeight
            // equals the display height.
            int offsetHeight = isFullScreen ? 0 : statusBarHeight;

            Point outSize = new Point();
            Point realOutSize = new Point();
            Display display = context.getWindowManager().getDefaultDisplay();
            // getSize gives the area the app can use, while getRealSize below gives the whole
            // panel.
            display.getSize(outSize);
            
            int realHeight;
            //API 17 以上可获取真实屏幕尺寸
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(realOutSize);
                // When a navigation bar is detected the usable height is used, so realScreenHeight
                // then equals screenHeight; otherwise the full panel is used, e.g. 2340 minus 72
                // gives 2268.
                realHeight = BSUtil.isNavigationBarExist(mActivity) ? outSize.y : realOutSize.y;
                // Below API 17 this branch is skipped and realScreenHeight stays 0.
                realScreenHeight = realHeight - offsetHeight;
            }

            screenHeight = outSize.y - offsetHeight;
            screenWidth = outSize.x;
            ADLog.dd("statusBarHeight = " + statusBarHeight + "    realScreenHeight = " + realScreenHeight + "  screenHeight = " + screenHeight + "  screenWidth = " + screenWidth + "  realScreenWidth = " + realOutSize.x);
            // Created last, so it is null whenever an earlier step threw; destroy and BaseMultiAD
            // check for null before using it.
            connectManger = new ConnectManger(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setSupportPreLoad(boolean supportPreLoad) {
    }

    public abstract void adRequestError(ADError adError);

    /**
     * Does nothing if the controller was not created; passes mAdModel as it stands, which is null
     * until a response has been stored.
     */
    public void addAdResourceText(RelativeLayout relativeLayout) {
        if (adController != null) {
            adController.addAdResourceText(relativeLayout, mAdModel);
        }
    }

    /**
     * Only unregisters the connectivity listener and keeps adController and connectManger; since
     * mActivity is null afterwards, any work that needs the activity must run before this call.
     */
    public void destroy() {
        try {
            mAdModel = null;
            adError = null;
            //清理点击事件的坐标Map
            if (clickLocation != null) {
                clickLocation.clear();
            }
            if (connectManger != null) {
                connectManger.unregisterConnect();
            }
            isADDestroyed = true;
            mActivity = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /******************************* 移除API ***********************************/

    /**
     * 已移除的接口，保留空实现
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
    }

    /**
     * 已移除的接口，保留空实现
     */
    public void setBrowserType(BrowserType browserType) {
    }

    /***************************************************************************************************/

    /**
     * @return 当前广告请求的ID
     */
    public String getADID() {
        // Returns an empty string when no model is stored yet or reading it throws, otherwise the
        // model's impid.
        try {
            if (mAdModel == null) {
                ADLog.w("[getADID] getADID failed，请在广告成功回调以后调用此方法");
                return "";
            }
            return mAdModel.impid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both checks run without returning early so each failing reason is logged; a destroyed view
     * with an empty id logs two errors and returns false.
     */
    public boolean isADOK() {
        boolean flag = true;
        if (ADStringUtil.isEmpty(adspotId)) {
            ADLog.e("广告位id为空，请检查广告初始化方法");
            flag = false;
        }
        if (isADDestroyed) {
            ADLog.e("当前广告已经被回收，不再请求广告");
            flag = false;
        }

        return flag;
    }

    public boolean isDevDebug() {
        // True only when the global dev setting and the debug value captured at construction are
        // both on.
        return ADSetting.getInstance().isDev() && debug;
    }
}
