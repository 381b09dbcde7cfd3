/*
 * Static entry points that write SDK-wide settings into the AdConfigManager and ADSetting
 * singletons; the class keeps no state of its own. initSDK stores the id and key before building
 * AdConfig. Several setters log and ignore empty or null input instead of clearing a stored value,
 * and the splash countdown setter clamps to a range. Ad views copy the debug flag when they are
 * built, so setDebug only reaches views created after the call.
 */
package com.melsaro.sdk.core.config;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.melsaro.sdk.util.ADLog;
import com.melsaro.sdk.util.ADStringUtil;
import com.melsaro.sdk.util.BSUtil;
import com.melsaro.sdk.util.SPUtil;

import java.util.HashMap;

/**
 * API 设置类
 */
@Keep
public class MercuryAD {

    /**
     * 初始化SDK
     *
     * @param context
     * @param MId     media id 缩写
     * @param MKey    media key
     */

    public static void initSDK(Context context, String MId, String MKey) {
        // Exceptions from storing or building are swallowed, so a failed init returns normally.
        try {
            // An empty id or key is only logged here, and the build below still runs.
            setAppId(MId);
            setAppKey(MKey);
            new AdConfig.Builder(context).build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否为调试模式
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        // Ad views built earlier keep the value they read at construction.
        AdConfigManager.getInstance().setIsDebug(debug);
    }

    public static void setLogLevel(MercuryLogLevel logLevel) {
        // Null leaves the previously set level in place.
        if (logLevel == null) {
            ADLog.highE("logLevel is null , setLogLevel unEffect");
            return;
        }
        ADSetting.getInstance().logLevel = logLevel;
    }

    /**
     * 是否允许调用 JNI
     *
     * @param enable
     */
    public static void enableJNICall(boolean enable) {
        ADSetting.getInstance().canCallJNI = enable;
    }

    /**
     * 是否允许 SDK 以 MD5 形式提交用户信息
     *
     * @param enable
     */
    public static void enableMD5UserInf(boolean enable) {
        ADSetting.getInstance().userMD5 = enable;
    }

    /**
     * 是否开启广告追踪
     *
     * @param enable
     */

    public static void enableTrackAD(boolean enable) {
        ADSetting.getInstance().isADTrack = enable;
    }


    @Deprecated
    public static void optimizationPermissionRequest(boolean result) {
        // Both overloads set the same flag; the second also stores the action colors.
        ADSetting.getInstance().setOptimizationPermissionRequest(result);
    }

    @Deprecated
    public static void optimizationPermissionRequest(boolean result, @ColorInt int bgColor, @ColorInt int textColor) {
        ADSetting.getInstance().setOptimizationPermissionRequest(result);
        ADSetting.getInstance().PRActionBgColor = bgColor;
        ADSetting.getInstance().PRActionTextColor = textColor;
    }

    /**
     * 设置应用ID，在应用初始化的时候调用
     *
     * @param MId
     */
    public static void setAppId(String MId) {
        // An empty id is logged and ignored, keeping any value set earlier; setAppKey treats an
        // empty key the same way.
        if (ADStringUtil.isEmpty(MId)) {
            ADLog.e("appId 不可为空");
            return;
        }
        AdConfigManager.getInstance().setMediaId(MId);
    }


    /**
     * 设置 app key
     *
     * @param key
     */
    public static void setAppKey(String key) {
        if (ADStringUtil.isEmpty(key)) {
            ADLog.e("appKey 不可为空");
            return;
        }
        AdConfigManager.getInstance().setMediaKey(key);
    }


    /**
     * 获取SDK对应的版本号
     *
     * @return
     */
    public static String getVersion() {
        return "3.5.5";
    }


    /**
     * 设置是否预加载素材
     *
     * @param opt
     */
    public static void needPreLoadMaterial(boolean opt) {
        AdConfigManager.getInstance().setNeedPreLoadMaterial(opt);
    }

    /**
     * 设置开屏是否强制显示 Logo
     *
     * @param force
     */
    public static void setSplashForceShowLogo(boolean force) {
        ADSetting.getInstance().setSplashForceShowLogo(force);
    }

    /**
     * 设置闪屏Logo高度
     *
     * @param height
     */
    public static void setSplashForceLogoHeight(int height) {
        ADSetting.getInstance().forceSplashLogoHeight = height;
    }

    public static void setLargeADCutType(LargeADCutType ctype) {
        AdConfigManager.getInstance().setLargeADCutType(ctype);
    }

    /**
     * 是否是调试模式
     *
     * @return
     */
    public static boolean isDebug() {
        return AdConfigManager.getInstance().getIsDebug();
    }

    public static void setOAID(String OAId) {
        // Passes a null context on to BSUtil.saveOAID.
        setOAID(null, OAId);
    }

    public static void setOAID(Context context, String OAId) {
        BSUtil.saveOAID(context, OAId);
    }

    public static String getOAID() {
        return AdConfigManager.getInstance().getOaId();
    }

    public static String getOAID(Context context) {
        // Prefers the in-memory value; if that is empty it falls back to the one saved under
        // meryOaid, which may itself be empty.
        String oaid = AdConfigManager.getInstance().getOaId();
        String savedOaid = SPUtil.getSavedString(context, "meryOaid");
        return ADStringUtil.isEmpty(oaid) ? savedOaid : oaid;
    }

    /**
     * @param countryCode 国家代码
     */
    public static void setAGCountryCode(String countryCode) {
        // An empty code is ignored, and any earlier country code stays.
        if (ADStringUtil.isEmpty(countryCode)) {
            ADLog.e("countryCode为空，setAGCountryCode设置未生效");
            return;
        }
        ADSetting.getInstance().agCountryCode = countryCode;
    }

    public static void setVideoTimeOut(int timeOut) {
        ADSetting.getInstance().setVideoTimeOut(timeOut);
    }

    public static void setDebugTag(String debugTag) {

        // Same as the other setters: an empty tag keeps the previous one.
        if (ADStringUtil.isEmpty(debugTag)) {
            ADLog.e("debugTag 不可为空");
            return;
        }
        ADSetting.getInstance().debugTag = debugTag;
    }

    public static void setUseHttps(boolean https) {
        ADSetting.getInstance().useHttps = https;
    }

    /**
     * 是否由开发者直传 OAID
     *
     * @param useDevOAID
     */
    public static void useSourceOAID(boolean useDevOAID) {
        ADSetting.getInstance().useOAIDFromSource = useDevOAID;
    }


    public static void needPermissionCheck(boolean needPermissionCheck) {
        ADSetting.getInstance().permissionCheck = needPermissionCheck;
    }

    public static void initCustom(HashMap<String, String> custom) {
        // The map is stored by reference, so later edits by the caller show through customData.
        ADSetting.getInstance().customData = custom;
    }

    public static void setRichSplashCountDown(boolean showCountDown) {
        ADSetting.getInstance().isSplashRichNeedCountDown = showCountDown;
    }

    public static void setSplashCountDownDuration(int second) {
        // Clamps to 3 to 10 seconds: 1 becomes 3, 15 becomes 10, 5 is kept, and a note is logged
        // whenever the value changes.
        if (second < 3) {
            ADLog.simple("[setSplashCountDownDuration] 最低倒计时时长限制为" + 3 + "s");
            second = 3;
        } else if (second > 10) {
            ADLog.simple("[setSplashCountDownDuration] 最大倒计时时长限制为" + 10 + "s");
            second = 10;
        }
        ADSetting.getInstance().splashCountDownDuration = second;
    }

    public static void setSplashBackgroundColor(@ColorInt int color) {
        ADSetting.getInstance().setSplashBgColor(color);
    }

    /**
     * 设置闪屏的占位设置
     *
     * @param showMode
     */
    public static void setSplashHolderShowMode(SplashHolderMode showMode) {
        // Unlike setLogLevel there is no null check, so null is stored as given.
        ADSetting.getInstance().splashHolderMode = showMode;
    }

}
