/*
 * Collects Android device and app helpers in one singleton: package lookups, keyboard control,
 * unit conversion, screen and storage queries, system UI flags and clipboard access. Most helpers
 * resolve the Context through the lazy app property, so ContextProvider must be able to return a
 * Context before the first call. The lazy properties (version, name, icon, screen size, status bar
 * height) are computed once on first read and then cached for the process. Package lookups go
 * through getPackageInfo or getApplicationInfo, which return null instead of throwing, so callers
 * fall back to 0, "" or null.
 */
package com.solraren.frame.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

import androidx.core.graphics.drawable.toBitmap

import com.solraren.frame.R
import com.melsaro.sdk.ContextProvider
import com.melsaro.sdk.LogUtil
import com.melsaro.sdk.PreferenceUtil

import java.util.UUID

object SystemUtil {
   /**
    * 设备的sdk版本编号
    */
   @get:JvmStatic
   val SDK_INT = Build.VERSION.SDK_INT
   /**
    * Taken from ContextProvider on first read; every default packageName argument and every lazy
    * value below reads it, so none of them can be used before that provider has a Context.
    */
   @get:JvmStatic
   val app: Context by lazy { ContextProvider.getContext() }
   @get:JvmStatic
   val versionCode: Long by lazy { getAppVersionCode() }
   @get:JvmStatic
   val versionName: String by lazy { getAppVersionName() }
   @get:JvmStatic
   val appName: String by lazy { getAppName() }
   @get:JvmStatic
   val displayMetrics: DisplayMetrics by lazy { app.resources.displayMetrics }


   private fun getUUID(): String {
      // Reads "uuid" from the "LocalData" preferences. An empty result means no id is stored yet,
      // so a random UUID is created and passed to PreferenceUtil.putValue under the same key.
      var uuid = PreferenceUtil.getValue(ContextProvider.getContext(), "LocalData", "uuid", "") as String
      if (uuid.isEmpty()) {
         uuid = UUID.randomUUID().toString()
         PreferenceUtil.putValue("uuid", uuid)
      }
      return uuid
   }


   @JvmStatic
   fun getApplicationInfo(packageName: String? = app.packageName): ApplicationInfo? = try {
      // A null packageName returns null without a lookup. GET_META_DATA is what fills metaData,
      // which the getAppMetaData helpers below rely on; an unknown package throws, and the catch
      // logs it and returns null.
      packageName?.let { app.packageManager.getApplicationInfo(it, PackageManager.GET_META_DATA) }
   } catch (e: Exception) {
      LogUtil.logError("getApplicationInfo failure, packageName=${packageName}", e)
      null
   }

   @JvmStatic
   @SuppressLint("WrongConstant")
   fun getPackageInfo(packageName: String? = app.packageName): PackageInfo? = try {
      packageName?.let { app.packageManager.getPackageInfo(it, 0) }
   } catch (e: Exception) {
      LogUtil.logError("getPackageInfo failure, packageName=${packageName}", e)
      null
   }

   /**
    * @return App版本对应的版本号
    */
   @JvmStatic
   fun getAppVersionCode(packageName: String? = app.packageName): Long {
      var appVersionCode: Long = 0
      // From P on, longVersionCode carries the full 64-bit code; older releases expose only the
      // int versionCode. The result stays 0 when the package cannot be found.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         getPackageInfo(packageName)?.apply {
            appVersionCode = longVersionCode
         }
      } else {
         getPackageInfo(packageName)?.apply {
            appVersionCode = versionCode.toLong()
         }
      }
      return appVersionCode
   }

   /**
    * @return App版本对应的版本名
    */
   @JvmStatic
   fun getAppVersionName(packageName: String? = app.packageName) =
      getPackageInfo(packageName)?.versionName ?: ""

   @JvmStatic
   fun hideKeyboard(activity: Activity?) = activity?.currentFocus?.let { view ->
      (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
         // Acts only when the activity has a focused view and the input method manager is active
         // for it; with HIDE_NOT_ALWAYS, a keyboard the user opened explicitly is not hidden.
         if (isActive) {
            hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
         }
      }
   }

   @JvmStatic
   fun showKeyboard(activity: Activity?) = activity?.currentFocus?.let { view ->
      (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
         if (isActive) {
            // Shows the keyboard for the focused view; one already shown stays shown.
            showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
         }
      }
   }

   @JvmStatic
   fun hideKeyboard(dialog: Dialog?) = dialog?.currentFocus?.let { view ->
      (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
         if (isActive) {
            hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
         }
      }
   }

   @JvmStatic
   fun showKeyboard(dialog: Dialog?) = dialog?.currentFocus?.let { view ->
      (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
         if (isActive) {
            showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
         }
      }
   }

   @JvmStatic
   fun hideKeyboard(view: View?) = view?.let {
      (it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
         if (isActive) {
            // Uses the view's application window token rather than focus, so this overload works
            // for a view that is not the current focus; flag 0 hides the keyboard however it was
            // shown.
            hideSoftInputFromWindow(it.applicationWindowToken, 0)
         }
      }
   }

   /**
    * Relies on getPackageInfo returning null when the lookup throws, so any lookup failure reads
    * as not installed.
    */
   @JvmStatic
   fun isAppInstalled(packageName: String): Boolean = getPackageInfo(packageName) != null


   /**
    * 判断SD卡是否存在
    *
    * @return true: 存在 false：不存在
    */
   @get:JvmStatic
   val isSdCardExist: Boolean
      get() {
         // Recomputed on every read, unlike the lazy properties, so it follows mount changes.
         return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
      }

   @JvmStatic
   fun dp2px(dpVal: Float): Int = dp2px(app, dpVal)

   @JvmStatic
   fun px2dp(pxVal: Float): Int = px2dp(app, pxVal)

   /**
    * px转dp
    */
   @JvmStatic
   fun px2dp(context: Context, pxVal: Float): Int =
      (pxVal / context.resources.displayMetrics.density + 0.5f).toInt()

   /**
    * dp转px
    */
   @JvmStatic
   fun dp2px(context: Context, dpVal: Float): Int {
      // Multiplies by the display density and truncates: 10dp at density 2.75 gives 27.5, which
      // becomes 27. px2dp instead adds 0.5 to round, so 100px at 2.75 gives 36.36 + 0.5, which
      // becomes 36.
      return TypedValue.applyDimension(
         TypedValue.COMPLEX_UNIT_DIP,
         dpVal,
         context.resources.displayMetrics
      ).toInt()
   }

   /**
    * 将应用程序的 Activity 强制拉到前面
    */
   @JvmStatic
   fun bringAppToFront(activity: Activity?) {
      activity?.apply {
         val intent = packageManager.getLaunchIntentForPackage(packageName)
         // Clearing the package leaves only the launcher component. With NEW_TASK and
         // RESET_TASK_IF_NEEDED, an existing task for the app is brought forward instead of a new
         // one being started.
         intent?.setPackage(null)
         intent?.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
         )
         startActivity(intent)
         // Must follow startActivity directly to replace the default transition with the fade
         // pair.
         overridePendingTransition(R.anim.cx_fade_in, R.anim.cx_fade_out)
      }

   }

   @JvmStatic
   fun collapseStatusBar() {
      // Asks the system to dismiss its dialogs, which includes a pulled-down notification shade.
      app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
   }

   /**
    * 将文本拷贝到系统剪切板
    *
    * @param label       设置的标签，一般的应用可以忽略这个label
    * @param contentText 设置的文本内容
    * @return 是否拷贝成功
    */
   @TargetApi(11)
   @JvmStatic
   fun copyToClipboard(label: String, contentText: String) = try {
      (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
         ClipData.newPlainText(label, contentText)
      )
      // True only once setPrimaryClip returns; any exception, including a missing clipboard
      // service, yields false.
      true
   } catch (e: Exception) {
      e.printStackTrace()
      false
   }

   /**
    * 获取屏幕宽度像素
    */
   @get:JvmStatic
   val screenWidth: Int by lazy { app.resources.displayMetrics.widthPixels }

   /**
    * 获取屏幕高度像素
    */
   @get:JvmStatic
   val screenHeight: Int by lazy { app.resources.displayMetrics.heightPixels }

   /**
    * 获取状态栏高度
    */
   @get:JvmStatic
   val statusBarHeight: Int by lazy {
      var result = 0
      // Looks up the framework dimension by name; getIdentifier returns 0 when it is absent, which
      // leaves the height at 0.
      val resourceId = app.resources.getIdentifier("status_bar_height", "dimen", "android")
      if (resourceId > 0) {
         result = app.resources.getDimensionPixelSize(resourceId)
      }
      result
   }

   /**
    * 获取应用程序图标的资源ID
    */
   @get:JvmStatic
   val appIcon: Int? by lazy { getAppIcon() }

   /**
    * 获取应用程序图标的Bitmap, 为默认图标时为空
    */
   @get:JvmStatic
   val appBitmap: Bitmap? by lazy { getAppBitmap() }

   /**
    * 获取应用程序图标的Bitmap, 为默认图标时返回空
    */
   @JvmStatic
   fun getAppBitmap(packageName: String? = app.packageName): Bitmap? {
      // An unknown package or a null packageName gives a null drawable instead of an exception.
      var drawable = try {
         packageName?.let { app.packageManager.getApplicationIcon(it) }
      } catch (e: Exception) {
         e.printStackTrace()
         null
      }
      // 判断获取到的图标是否为默认图标, 如是, 则返回空
      if (drawable == app.packageManager.defaultActivityIcon) {
         drawable = null
      }

      // The icon is rendered at its intrinsic size; a null drawable, including the default-icon
      // case above, yields null.
      return if (null != drawable) {
         drawable.toBitmap()
      } else
         null
   }

   @JvmStatic
   @TargetApi(16)
   fun showSystemUI(window: Window) {
      // SYSTEM_UI_FLAG_VISIBLE is 0, so the bars show, while the layout flags keep content laid
      // out behind them, matching the layout hideSystemUI uses so content does not jump.
      window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE
         or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
         or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
         or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
   }

   @JvmStatic
   @TargetApi(19)
   fun hideSystemUI(window: Window, useImmersiveSticky: Boolean) {
      val flags = 0
      // The branches differ only in the immersive flag. With STICKY, a swipe shows the bars
      // briefly and they hide again; with plain IMMERSIVE, a swipe clears the flags and the bars
      // stay until this is called again.
      val targetFlags = if (useImmersiveSticky) {
         flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      } else {
         flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      }
      window.decorView.systemUiVisibility = targetFlags
   }

   @JvmStatic
   fun getAppMetaData(key: String): Any? {
      // Always reads the calling app's own meta-data, since getApplicationInfo is called with its
      // default package. The result is null when the info, the bundle or the key is missing.
      val info = getApplicationInfo()
      if (null != info) {
         val bundle = info.metaData
         if (null != bundle) {
            return bundle[key]
         }
      }
      return null
   }

   @JvmStatic
   fun getAppMetaDataForInt(key: String): Int? {
      val info = getApplicationInfo()
      if (null != info) {
         val bundle = info.metaData
         if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key or a non-Int value, so 0 cannot be told
            // apart from absence; null only means no meta-data bundle.
            return bundle.getInt(key)
         }
      }
      return null
   }

   @JvmStatic
   fun getAppMetaStringData(key: String): String {
      val info = getApplicationInfo()
      if (null != info) {
         val bundle = info.metaData
         if (null != bundle) {
            // A missing key gives "", but a value of another type, such as an Int, makes the cast
            // throw ClassCastException.
            return (bundle[key] ?: "") as String
         }
      }
      return ""
   }

   /**
    * 获取应用程序图标的资源ID
    */
   @JvmStatic
   fun getAppIcon(packageName: String? = app.packageName): Int? {
      // Null when the package is unknown; otherwise the icon resource id, which is 0 if the app
      // declares no icon.
      return getPackageInfo(packageName)?.applicationInfo?.icon
   }

   /**
    * 获取应用程序名称
    */
   @JvmStatic
   fun getAppName(packageName: String? = app.packageName): String {
      try {
         getPackageInfo(packageName)?.apply {
            applicationInfo?.apply {
               // The package manager reads that package's own label; any failure is caught below,
               // so the name falls back to "".
               return app.packageManager.getApplicationLabel(this).toString()
            }
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return ""
   }

   /**
    * Returns -1 when the package is unknown or the lookup throws; the result can be passed to
    * isProcessRunning.
    */
   fun getPackageUid(context: Context, packageName: String): Int {

      try {
         val applicationInfo =
            context.packageManager.getApplicationInfo(packageName, 0)
         if (applicationInfo != null) {
            LogUtil.log("applicationInfo.uid==${applicationInfo.uid}")
            return applicationInfo.uid
         }
      } catch (e: Exception) {
      }
      return -1
   }

   fun isAndroidQ(): Boolean {
      // True for any release above P, or for a preview build whose codename is a single letter
      // from Q to Z; for example, codename "Q" on SDK 28 counts, while "REL" depends on SDK_INT
      // alone.
      return Build.VERSION.SDK_INT > Build.VERSION_CODES.P || Build.VERSION.CODENAME.length == 1 && Build.VERSION.CODENAME[0] >= 'Q' && Build.VERSION.CODENAME[0] <= 'Z'
   }


   fun getNetWorkStatus(context: Context): Boolean {
      val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val info = manager.activeNetworkInfo
      // activeNetworkInfo is null when there is no default network, which reads as offline.
      return info != null && info.isAvailable
   }

   /**
    * 判断应用是否有任务在运行
    */
   fun isAppRunning(context: Context, packageName: String): Boolean {
      val activityManager =
         context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      // Scans at most 100 tasks and matches on the package of each task's base activity, so an app
      // counts only when it is the root of a task.
      val taskList = activityManager.getRunningTasks(100)
      if (taskList.size <= 0) {
         return false
      }
      for (info in taskList) {
         if (info.baseActivity?.packageName == packageName) {
            return true
         }
      }
      return false
   }

   /**
    * 判断指定uid是否有服务在运行
    */
   fun isProcessRunning(context: Context, uid: Int): Boolean {
      val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

      // Scans at most 200 running services and returns on the first whose uid matches.
      val taskInfoList = myManager.getRunningServices(200)
      if (taskInfoList.size > 0) {
         for (task in taskInfoList) {
            if (uid == task.uid) {
               return true
            }
         }
      }
      return false
   }

   /**
    * 获取SD卡总大小与可用大小，单位byte
    */
   @get:JvmStatic
   val sdCardMemory: LongArray
      get() {
         // Index 0 holds total bytes and index 1 available bytes; both stay 0 when storage is not
         // mounted.
         val sdCardInfo = LongArray(2)
         if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val sdcardDir = Environment.getExternalStorageDirectory()
            val sf = StatFs(sdcardDir.path)
            val bSize = sf.blockSize.toLong()
            val bCount = sf.blockCount.toLong()
            val availBlocks = sf.availableBlocks.toLong()
            // Longs avoid int overflow: a 4096-byte block size with 1,000,000 blocks gives
            // 4,096,000,000 bytes.
            sdCardInfo[0] = bSize * bCount //总大小
            sdCardInfo[1] = bSize * availBlocks //可用大小
         }
         return sdCardInfo
      }

   /**
    * 获取SD卡路径
    *
    * @return SD卡路径
    */
   @get:JvmStatic
   val sdCardPath: String?
      get() {
         var sdDir: String? = null
         // Null when external storage is not mounted; otherwise the absolute path of its root
         // directory.
         if (isSdCardExist) //判断sd卡是否存在
         {
            sdDir = Environment.getExternalStorageDirectory().absolutePath //获取根目录
         }
         return sdDir
      }
}
