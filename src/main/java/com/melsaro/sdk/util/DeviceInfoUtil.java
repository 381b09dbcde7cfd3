/*
 * Builds the JSON device description that accompanies ad requests: hardware model, OS version,
 * network type and IP, user agent, phone identifiers, screen metrics, OAID, location and two
 * system marks. getDeviceInfo produces the full request payload and getPreCacheDeviceInfo a
 * flatter variant used when prefetching; both call the same private and public collectors on this
 * instance, which read from the context (and, for phone permission checks, the activity) set by
 * the constructors. Shared state lives in the ADSetting singleton: the cached user agent, cached
 * IP, last request id and the flags that switch MD5 hashing and native calls. Each collector
 * catches its own failures and falls back to an empty or default value, so a single unavailable
 * source rarely empties the whole payload.
 */
package com.melsaro.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import androidx.annotation.RequiresApi;

import com.melsaro.sdk.core.config.ADSetting;
import com.melsaro.sdk.core.config.AdConfigManager;
import com.melsaro.sdk.permission.EasyPermissions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an application context for system services and, when built from an Activity, that activity
 * for permission checks. Native methods are backed by a library loaded in the static block only
 * when ADSetting allows native calls.
 */
public class DeviceInfoUtil {

    static {
        try {
            // The library is loaded once per class load and only if canCallJNI is set; any
            // Throwable, including a missing library, is swallowed so the class still loads. In
            // that case the native methods below fail when called, and their callers catch the
            // failure and use the Java fallbacks.
            if (ADSetting.getInstance().canCallJNI) {
                ADLog.simple("loadLibrary ali_native_aaid ");
                System.loadLibrary("ali_native_aaid");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Context context;
    public Activity activity;

    /**
     * Keeps the activity for later permission checks and takes its application context for system
     * services. If activity is null the exception is caught and both fields stay null, so later
     * collectors hit their own catch blocks and return defaults.
     */
    public DeviceInfoUtil(Activity activity) {
        try {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves activity null, which getIMSI treats as permission to read the subscriber id without a
     * check.
     */
    public DeviceInfoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    private String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Looks up the public IP on a new background thread and stores it with ADSetting.setIp; the
     * caller gets nothing back directly, and only a later getOutIP call sees the cached value. Any
     * failure leaves the cache unchanged.
     */
    private void requestOutIpFromNetwork() {
        try {
            new Thread() {
                @Override
                public void run() {
                    HttpURLConnection personageConnect = null;
                    try {
                        URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                        personageConnect = (HttpURLConnection) url.openConnection();
                        int code = personageConnect.getResponseCode();
                        if (code == 200) {
                            InputStream inputstream = personageConnect.getInputStream();
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(inputstream, "utf-8"));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            try {
                                while ((line = bufferedReader.readLine()) != null) {
                                    sb.append(line).append("\n");
                                }
                            } finally {
                                inputstream.close();
                            }
                            // The reply is not pure JSON, so the object is cut out from the first
                            // "{" to the first "}"; a missing brace, or a "}" before the "{", ends
                            // the thread without storing anything, and a nested object would be
                            // cut short.
                            int start = sb.indexOf("{");
                            int end = sb.indexOf("}");
                            if (start < 0 || end < start) {
                                return;
                            }
                            String info = sb.substring(start, end + 1);
                            if (info != null) {
                                try {
                                    JSONObject jsStr = new JSONObject(info);
                                    // optString yields "" when "cip" is absent, so an empty IP may
                                    // still be written to the cache.
                                    String ip = jsStr.optString("cip");
                                    ADSetting.getInstance().setIp(ip);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on both success and failure so the connection is released even when
                        // reading or parsing throws.
                        if (personageConnect != null) {
                            personageConnect.disconnect();
                        }
                    }
                }
            }.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from "1.0" so the payload has a version even when the package lookup throws.
     */
    private String getAppVersionName() {
        String version = "1.0";
        try {
            PackageManager packageManager = context
                    .getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    @SuppressWarnings("deprecation")
    private String getCarrierCode() {
        String carrierCode;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierCode = telephonyManager.getSimOperator();
        } catch (Throwable e) {
            carrierCode = "";
        }
        return carrierCode;
    }

    @SuppressWarnings("deprecation")
    private Integer getNetworkType() {
        int netType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return netType;
            }

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return netType;
            }

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // wifi net
                netType = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // mobile net
                String subTypeName = info.getSubtypeName();
                int mobileType = info.getSubtype();
                switch (mobileType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = 5;
                        break;
                    default:
                        // Subtypes not listed above are classified by their name string, so an
                        // unlisted subtype reported as "WCDMA" still gives 3. A null subtype name
                        // throws here, is caught below, and the method returns 0.
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = 3;
                        } else {
                            netType = 0;
                        }
                        break;
                }
            }
        } catch (Throwable e) {
        }
        return netType;
    }

    /**
     * Returns "" only when the lookup throws; otherwise whatever getString returns, which may be
     * null.
     */
    public String getAndroidId() {
        String androidID = "";
        try {
            androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {

        }
        return androidID;
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    private String getDataDirStatTime() {
        String updateTime = "";
        try {
            // 取 /data/data 的最后访问时间 (atime)，格式为 秒.纳秒
            long sec = Os.stat("/data/data").st_atim.tv_sec;
            long nsec = Os.stat("/data/data").st_atim.tv_nsec;
            updateTime = sec + "." + nsec;
        } catch (Throwable e){
            e.printStackTrace();
        }
        return updateTime;
    }


    /**
     * Reads only the first line of the kernel boot id file; the reader is closed by
     * try-with-resources. An empty file makes readLine return null, so the result is null; any
     * read failure gives "".
     */
    public static String getBootId() {
        String bootId = "";
        try {
            FileReader fr = new FileReader("/proc/sys/kernel/random/boot_id");
            try (BufferedReader br = new BufferedReader(fr)) {
                String tmp = null;
                tmp = br.readLine();
                bootId = tmp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bootId;
    }

    /**
     * Hashes msg's bytes in the platform default charset and renders the 16-byte digest as 32
     * lowercase hex characters. A null msg throws inside the try and the method returns null.
     */
    public static String getMD5(String msg) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};

        try {
            byte[] btInput = msg.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;

            int k = 0;
            char str[] = new char[j * 2];
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and the 0xf mask keeps only
                // the high nibble. Example: byte 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives
                // 0x0FFFFFFA, the mask gives 0xA, so 'a' then 'b' are written.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 以代码中设置的OAID为先，从文件中获取的为辅助路线
     */
    public static String getOAID(Context context) {
        // The OAID set through AdConfigManager wins; the value saved under "meryOaid" is used only
        // when that one is empty.
        String oaid = AdConfigManager.getInstance().getOaId();
        String spOaid = SPUtil.getSavedString(context, "meryOaid");
        return ADStringUtil.isEmpty(oaid) ? spOaid : oaid;
    }

    /**
     * Gets the WebView default user agent, falling back to the http.agent system property if that
     * call throws or on API levels below 17, and returns "" when neither is available or anything
     * else fails.
     */
    public static String getUserAgent(Context context) {
        try {
            String ua = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    ua = WebSettings.getDefaultUserAgent(context);
                } catch (Throwable e) {
                    ua = System.getProperty("http.agent");
                }
            } else {
                ua = System.getProperty("http.agent");
            }
            if (ua == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0, length = ua.length(); i < length; i++) {
                char c = ua.charAt(i);
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Native source of "update_mark"; called only when canCallJNI is set, with getDataDirStatTime
     * as the fallback when it throws.
     */
    public native String stringFromJNI1();

    /**
     * Native source of "boot_mark"; getBootId is its Java fallback.
     */
    public native String stringFromJNI2();

    /**
     * Fills one JSON object in a fixed order inside a single try, so a Throwable part way through
     * returns the fields put so far. It also records the new request id and ad spot id in
     * ADSetting as a side effect.
     */
    public JSONObject getDeviceInfo(String pid, String appid, String serverip, int impWidth) {

        JSONObject deviceJson = new JSONObject();
        try {
            // When userMD5 is set, imei, imsi and androidid are sent hashed and under keys with an
            // "_md5" suffix instead of the plain keys.
            boolean isMd5 = ADSetting.getInstance().userMD5;

            deviceJson.put("version", "3.0");
            deviceJson.put("sdk_version", Constants.SDK_VERSION);
            String time = System.currentTimeMillis() + "";
            deviceJson.put("time", time);
            // The token is the MD5 of appid, serverip and the same time string sent as "time", so
            // token and time always belong together.
            String token = DeviceInfoUtil.getMD5(appid + serverip + time);
            deviceJson.put("token", token);
            String reqid = BSUtil.getUUID();
            ADSetting.getInstance().setLastReqid(reqid);
            ADSetting.getInstance().setLastAdspotId(pid);
            deviceJson.put("reqid", reqid);
            deviceJson.put("appid", appid);
            deviceJson.put("adspotid", pid);
            deviceJson.put("appver", getAppVersionName());
            deviceJson.put("impsize", impWidth);

            String model = Build.MODEL; // 手机型号
            deviceJson.put("model", model);
            deviceJson.put("make", Build.MANUFACTURER); // 设备的制造商
            String osOs = Build.VERSION.RELEASE;//取得系统版本
            if (osOs != null) {
                // Keeps only major and minor: "8.1.0" becomes "8.1", and a version with no dot
                // such as "11" becomes "11.0".
                if (osOs.contains(".")) {
                    String[] split = osOs.split("\\.");
                    osOs = split[0] + "." + split[1];
                } else {
                    osOs += ".0";
                }
            }

            deviceJson.put("osv", osOs);//系统版本号

            deviceJson.put("os", 2); // 1: ios, 2: android, 3: windows
            deviceJson.put("ip", getIP());
            // The user agent is computed once and cached in ADSetting; later calls reuse it
            // without touching WebSettings again.
            String savedUserAgent = ADSetting.getInstance().getSavedUserAgent();
            if (ADStringUtil.isEmpty(savedUserAgent)){
                savedUserAgent = getUserAgent(context);
                ADSetting.getInstance().setSavedUserAgent(savedUserAgent);
            }
            deviceJson.put("ua", savedUserAgent);
            String imei = getPhoneIMEI();
            String imei_k = "imei";
            if (isMd5) {
                imei_k = "imei_md5";
                imei = getMD5(imei);
            }
            deviceJson.put(imei_k, imei);

            String imsi = getIMSI();
            String imsi_k = "imsi";
            if (isMd5) {
                imsi_k = "imsi_md5";
                imsi = getMD5(imsi);
            }
            deviceJson.put(imsi_k, imsi);

            String mac = getMacAddress();
            deviceJson.put("mac", mac);
            String androidid = getAndroidId();
            String androidid_k = "androidid";
            if (isMd5) {
                androidid_k = "androidid_md5";
                androidid = getMD5(androidid);
            }
            deviceJson.put(androidid_k, androidid);
            Integer deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            Integer deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
            Integer deviceDpi = context.getResources().getDisplayMetrics().densityDpi;

            deviceJson.put("sw", deviceWidth);
            deviceJson.put("sh", deviceHeight);
            deviceJson.put("ppi", deviceDpi);

            // Same precedence as getOAID, repeated inline so an error can be logged when no OAID
            // exists on Android 10 or later.
            String oaid = AdConfigManager.getInstance().getOaId();
            // 以代码中设置的OAID为先，从文件中获取的为辅助路线
            String spOaid = SPUtil.getSavedString(context, "meryOaid");
            if (ADStringUtil.isEmpty(oaid)) {
                oaid = spOaid;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ADStringUtil.isEmpty(oaid)) {
                ADLog.e("Android 10设备请设置OAID，否则会影响广告填充");
            }
            deviceJson.put("oaid", oaid);
            deviceJson.put("devicetype", 1); // 1: phone, 2: ipad, 3: tv android从1开始计数
            deviceJson.put("carrier", getCarrierCode());
            deviceJson.put("network", getNetworkType());
            deviceJson.put("pkg_name", getPackageName());

            Location location = getLocation();
            if (location != null) {

                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                deviceJson.put("lat", latitude);
                deviceJson.put("lon", longitude);
            }
            // donottrack is only added when tracking is off; when tracking is on the key is absent
            // rather than 0.
            if (!ADSetting.getInstance().isADTrack) {
                // 不进行广告跟踪
                deviceJson.put("donottrack", 1);
            }

            // ext相关请求
            JSONObject requestExtJson = new JSONObject();
            boolean jsonHasExt = false;
            // Every custom key/value pair from ADSetting goes into "ext" unchanged; putOpt skips
            // null keys or values.
            HashMap<String, String> extras = ADSetting.getInstance().customData;
            if (extras != null && extras.size() > 0) {
                jsonHasExt = true;
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    requestExtJson.putOpt(key, extras.get(key));
                }
            }
            // 各个渠道的 versionCode
            String agVersionCode = BSUtil.directGetAgVersionCode(context);
            if (!ADStringUtil.isEmpty(agVersionCode)) {
                requestExtJson.putOpt("verCodeOfAG", agVersionCode);
                jsonHasExt = true;

                // The country code is only considered when an AG version code was found.
                String agChannel = ADSetting.getInstance().agCountryCode;
                if (!ADStringUtil.isEmpty(agChannel)) {
                    requestExtJson.putOpt("agCountryCode", agChannel);
                    jsonHasExt = true;
                }
            }
            String hmsVersionCode = BSUtil.directGetHmsVersionCode(context);
            if (!ADStringUtil.isEmpty(hmsVersionCode)) {
                requestExtJson.putOpt("verCodeOfHms", hmsVersionCode);
                jsonHasExt = true;
            }
            // "ext" is attached only if at least one of the custom data, AG or HMS entries was
            // added, so an empty object is never sent.
            if (jsonHasExt) {
                deviceJson.put("ext", requestExtJson);
            }

            // The native call is tried first when allowed; if it throws, for example because the
            // library did not load, the Java stat-time value is used instead.
            String update = "";
            try {
                if (ADSetting.getInstance().canCallJNI) {
                    update = stringFromJNI1();
                    ADLog.dd("jni update = " + update);
                } else {
                    update = getDataDirStatTime();
                    ADLog.dd("java update = " + update);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                update = getDataDirStatTime();
                ADLog.dd("java update = " + update);
            }
            JSONObject deviceExtJson = new JSONObject();
            boolean haveDeviceExt = false;
            if (!ADStringUtil.isEmpty(update)) {
                haveDeviceExt = true;
                deviceExtJson.putOpt("update_mark", update);
            }
            String boot = "";
            try {
                if (ADSetting.getInstance().canCallJNI) {
                    boot = stringFromJNI2();
                    ADLog.dd("jni boot = " + boot);
                } else {
                    boot = getBootId();
                    ADLog.dd("java boot = " + boot);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                boot = getBootId();
                ADLog.dd("java boot = " + boot);
            }
            if (!ADStringUtil.isEmpty(boot)) {
                haveDeviceExt = true;
                deviceExtJson.putOpt("boot_mark", boot);
            }
            // Like "ext", the "device" object is attached only when it holds a non-empty
            // update_mark or boot_mark.
            if (haveDeviceExt) {
                deviceJson.put("device", deviceExtJson);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceJson;
    }

    /**
     * 国际移动用户识别码
     */
    public String getIMSI() {
        String imsi = "";
        try {
            // A null activity skips the permission check entirely; otherwise the subscriber id is
            // read only if PermissionUtil reports phone permission. Any failure, including a
            // security exception, yields "".
            if (activity == null || PermissionUtil.hasPhonePermission(activity)) {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imsi;
    }


    /**
     * Returns the local address of the active connection: the Wi-Fi address decoded by intToIp, or
     * on mobile the first non-loopback IPv4 address found across all interfaces. Returns "" when
     * offline, for other transport types, or on any exception.
     */
    public String getIP() {
        String ip = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info == null || !info.isConnected()) {
                return ip;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {// wifi net
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipInt = wifiInfo.getIpAddress();
                ip = intToIp(ipInt);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile net
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces == null) {
                    return ip;
                }

                while (interfaces.hasMoreElements()) {
                    NetworkInterface networks = interfaces.nextElement();
                    Enumeration<InetAddress> addresss = networks.getInetAddresses();

                    while (addresss.hasMoreElements()) {
                        InetAddress address = addresss.nextElement();
                        if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                            return address.getHostAddress();
                        }
                    }
                }
            }

        } catch (Throwable e) {
        }
        return ip;
    }

    /**
     * 获取IP，优先使用已缓存的IP；本地取不到时在后台线程中向网络查询
     */
    @Deprecated
    public String getOutIP() {
        String ip = "";
        try {
            ip = ADSetting.getInstance().getIp();
            if (!ADStringUtil.isEmpty(ip)){
                return ip;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info == null || !info.isConnected()) {
                return ip;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {// wifi net
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipInt = wifiInfo.getIpAddress();
                ip = intToIp(ipInt);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile net
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                // Unlike getIP, this loop does not stop at the first match, so the last
                // non-loopback IPv4 address across all interfaces wins.
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networks = interfaces.nextElement();
                    Enumeration<InetAddress> addresss = networks.getInetAddresses();

                    while (addresss.hasMoreElements()) {
                        InetAddress address = addresss.nextElement();
                        if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                            ip = address.getHostAddress();
                        }
                    }
                }
            }
            if (ADStringUtil.isEmpty(ip)){
                requestOutIpFromNetwork();
            } else {
                ADSetting.getInstance().setIp(ip);
            }
        } catch (Throwable e) {
            ip = "";
        }
        return ip;
    }

    /**
     * Resolves the package name through PackageManager; if that lookup throws, the name from the
     * context is still returned, and "" only if the context itself fails.
     */
    public synchronized String getPackageName() {
        String hostPkgName = "";
        try {
            hostPkgName = context.getPackageName();
            ADLog.dd("app.getPackageName() = " + hostPkgName);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(hostPkgName, 0);
            hostPkgName = packageInfo.packageName;
            ADLog.dd("packageInfo.packageName = " + hostPkgName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hostPkgName;
    }

    /**
     * 设备的国际移动设备身份码
     */
    public String getPhoneIMEI() {
        String imei = "";

        try {
            if (PermissionUtil.checkPhonePermission(activity)) {
                imei = BSUtil.getIMEI(activity);
                return imei;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imei;
    }

    // 位置
    public Location getLocation() {
        Location loc = null;

        try {
            String[] permissions = PermissionUtil.GPS;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions = PermissionUtil.GPSQ;
            }

            //判断是否开启权限
            if (!EasyPermissions.hasPermissions(context, permissions)) {
                return loc;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location gpsLocation = null;
            Location networkLocation = null;
            Location passiveLocation = null;

            if (providers.contains(LocationManager.GPS_PROVIDER)) {  //如果GPS定位打开
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {    // 如果网络定位打开
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            // Candidates are assigned from lowest to highest priority so later ones overwrite
            // earlier ones: GPS beats network, which beats passive.
            if (passiveLocation != null) {
                ADLog.dd("[getLocation] PassLocation = " + passiveLocation);
                loc = passiveLocation;
            }

            if (networkLocation != null) {
                ADLog.dd("[getLocation] NetLocation = " + networkLocation);
                loc = networkLocation;
            }

            if (gpsLocation != null) {
                ADLog.dd("[getLocation] GPSLocation = " + gpsLocation);
                loc = gpsLocation;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return loc;
    }

    /**
     * 获取MAC地址
     */
    public String getMacAddress() {
        try {
            StringBuffer macAddress = new StringBuffer();
            byte[] address;
            NetworkInterface iF = NetworkInterface.getByName("eth1");
            if (iF == null) {
                iF = NetworkInterface.getByName("wlan0");
            }
            if (iF != null) {
                address = iF.getHardwareAddress();
                // %02X on a negative byte prints its unsigned value, so 0xAB gives "AB", not a
                // sign-extended form; a null hardware address throws here and the method returns
                // "".
                for (byte b : address) {
                    macAddress.append(String.format("%02X:", b));
                }
                // Removes the colon left after the last byte; an empty address leaves the buffer
                // empty and the result "".
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            } else {
                // Reached when neither eth1 nor wlan0 exists; this fixed string is returned
                // unchanged.
                return "02:00:00:00:00:02";
            }

        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 预取的时候加载的数据
     */
    public JSONObject getPreCacheDeviceInfo() {
        JSONObject deviceJsonObject = new JSONObject();
        try {
            boolean isMd5 = ADSetting.getInstance().userMD5;
            deviceJsonObject.put("ip", getIP());
            String savedUserAgent = ADSetting.getInstance().getSavedUserAgent();
            if (ADStringUtil.isEmpty(savedUserAgent)){
                savedUserAgent = getUserAgent(context);
                ADSetting.getInstance().setSavedUserAgent(savedUserAgent);
            }
            deviceJsonObject.put("ua", savedUserAgent);
            deviceJsonObject.put("make", Build.MANUFACTURER);
            deviceJsonObject.put("model", Build.MODEL); // 手机型号
            deviceJsonObject.put("os", 2); // 1: ios, 2: android 3: windows
            String osOs = Build.VERSION.RELEASE;//取得系统版本
            if (osOs != null) {
                if (osOs.contains(".")) {
                    String[] split = osOs.split("\\.");
                    osOs = split[0] + "." + split[1];
                } else {
                    osOs += ".0";
                }
            }
            deviceJsonObject.put("osv", osOs); // 系统版本号
            deviceJsonObject.put("carrier", getCarrierCode());
            deviceJsonObject.put("network", getNetworkType());
            // Screen metrics are skipped when context is null instead of failing the whole
            // payload, as would happen in getDeviceInfo.
            if (context != null) {
                Integer deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
                Integer deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
                Integer deviceDpi = context.getResources().getDisplayMetrics().densityDpi;

                deviceJsonObject.put("sw", deviceWidth);
                deviceJsonObject.put("sh", deviceHeight);
                deviceJsonObject.put("ppi", deviceDpi);
            }


            String oaid = AdConfigManager.getInstance().getOaId();
            String spOaid = SPUtil.getSavedString(context, "meryOaid");
            if (ADStringUtil.isEmpty(oaid)) {
                oaid = spOaid;
            }
            deviceJsonObject.put("oaid", oaid);
            String imei = getPhoneIMEI();
            String imei_k = "imei";
            if (isMd5) {
                imei_k = "imei_md5";
                imei = getMD5(imei);
            }
            deviceJsonObject.put(imei_k, imei);
            // MAC 地址为大写格式
            deviceJsonObject.put("mac", getMacAddress());
            String androidid = getAndroidId();
            String androidid_k = "androidid";
            if (isMd5) {
                androidid_k = "androidid_md5";
                androidid = getMD5(androidid);
            }
            deviceJsonObject.put(androidid_k, androidid);
            String imsi = getIMSI();
            String imsi_k = "imsi";
            if (isMd5) {
                imsi_k = "imsi_md5";
                imsi = getMD5(imsi);
            }
            deviceJsonObject.put(imsi_k, imsi);

            Location location = getLocation();
            if (location != null) {

                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                deviceJsonObject.put("lat", latitude);
                deviceJsonObject.put("lon", longitude);
            }
            deviceJsonObject.put("devicetype", 1); // 1: phone, 2: ipad, 3: tv android从1开始计数
            // Same native-first, Java-fallback order as in getDeviceInfo; only non-empty marks are
            // added.
            String update = "";
            try {
                if (ADSetting.getInstance().canCallJNI) {
                    update = stringFromJNI1();
                    ADLog.dd("jni update = " + update);
                } else {
                    update = getDataDirStatTime();
                    ADLog.dd("java update = " + update);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                update = getDataDirStatTime();
                ADLog.dd("java update = " + update);
            }
            if (!ADStringUtil.isEmpty(update)) {
                deviceJsonObject.putOpt("update_mark", update);
            }
            String boot = "";
            try {
                if (ADSetting.getInstance().canCallJNI) {
                    boot = stringFromJNI2();
                    ADLog.dd("jni boot = " + boot);
                } else {
                    boot = getBootId();
                    ADLog.dd("java boot = " + boot);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                boot = getBootId();
                ADLog.dd("java boot = " + boot);
            }

            if (!ADStringUtil.isEmpty(boot)) {
                deviceJsonObject.putOpt("boot_mark", boot);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceJsonObject;
    }
}
