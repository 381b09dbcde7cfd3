/*
 * Gathers app-wide helpers in one singleton: package and manifest lookups, display measures and
 * dp/px conversion, keyboard and system-bar control, external storage figures and clipboard
 * access. Most package queries go through getPackageInfo or getApplicationInfo. Both default to
 * the app's own package name from appContext, catch lookup failures and return null, so the name,
 * version, icon and metadata helpers turn that null into an empty string, zero or null. The lazy
 * properties run those helpers once on first read and keep the result for the life of the process,
 * so BaseApplication.instance must be set before any of them is first touched.
 */
package app.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.solraren.imagemaster.R
import app.base.core.BaseApplication
import app.config3.AppConfig
import java.util.UUID

public object AppUtils {

	@JvmStatic
	public val appContext: Context by lazy { BaseApplication.instance }
	@JvmStatic
	public val appIconBitmap: Bitmap? by lazy { getAppIconBitmap() }
	@JvmStatic
	public val appIconResId: Int? by lazy { getAppIconResId() }
	@JvmStatic
	public val appLabel: String by lazy { getAppName() }

	@JvmStatic
	public val displayMetrics: DisplayMetrics by lazy { BaseApplication.instance.resources.displayMetrics }
	@JvmStatic
	public val screenHeight: Int by lazy { BaseApplication.instance.resources.displayMetrics.heightPixels }
	@JvmStatic
	public val screenWidth: Int by lazy { BaseApplication.instance.resources.displayMetrics.widthPixels }
	@JvmStatic
	public val statusBarHeight: Int by lazy {
		// getIdentifier returns 0 when the framework has no dimension under that name, which makes
		// the height 0 rather than an exception.
		val id = appContext.resources.getIdentifier("status_bar_height", "dimen", "android")
		if (id > 0) appContext.resources.getDimensionPixelSize(id) else 0
	}

	@JvmStatic
	fun getApp(): Application = BaseApplication.instance

	@JvmStatic
	fun getContext(): Context = BaseApplication.getContext()

	@JvmStatic
	fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(getApp(), colorRes)

	@JvmStatic
	fun getDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(getApp(), drawableRes)

	@JvmStatic
	fun isDebug(): Boolean = AppConfig.DEBUG

	@JvmStatic
	fun isDebugMode(): Boolean = AppConfig.DEBUG

	/**
	 * Both version values come from the app's own PackageInfo on first read and are then fixed for
	 * the process.
	 */
	@JvmStatic
	public val versionCode: Long by lazy { getVersionCode() }
	@JvmStatic
	public val versionName: String by lazy { getVersionName() }

	@JvmStatic
	public fun getAppIconBitmap(packageName: String? = appContext.packageName): Bitmap? {
		// An unknown package makes getApplicationIcon throw; the catch turns that into a null icon
		// instead of failing the call.
		val icon: Drawable? = try {
			packageName?.let {
				appContext.packageManager.getApplicationIcon(it)
			}
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
		// A package without an icon id of its own falls back to the system default activity icon
		// and yields null, so callers can treat a null result as "no icon of its own".
		return if (getAppIconResId(packageName) == 0) null
		else icon?.toBitmap()
	}

	@JvmStatic
	public fun getAppIconResId(packageName: String? = appContext.packageName): Int? {
		// Yields the manifest icon resource id, which is 0 when none is declared, or null when the
		// package lookup itself failed.
		return getPackageInfo(packageName)?.applicationInfo?.icon
	}
	@JvmStatic
	public fun getMetaData(key: String): Any? {
		return getApplicationInfo()?.metaData?.get(key)
	}
	@JvmStatic
	public fun getMetaDataInt(key: String): Int? {
		// Bundle.getInt gives 0 for a missing key, so null comes back only when the application
		// info or its meta-data bundle is absent.
		return getApplicationInfo()?.metaData?.getInt(key)
	}

	@JvmStatic
	public fun getMetaDataString(key: String): String {
		// A missing bundle or key falls back to the empty string.
		return (getApplicationInfo()?.metaData?.get(key) ?: "") as String
	}

	@JvmStatic
	public fun getAppName(packageName: String? = appContext.packageName): String {
		return try {
			val applicationInfo = getPackageInfo(packageName)?.applicationInfo
			// The package manager reads the label from that package's own resources, or its plain
			// label. A missing package returns "".
			appContext.packageManager.getApplicationLabel(applicationInfo ?: return "").toString()
		} catch (e: Exception) {
			e.printStackTrace()
			""
		}
	}

	@JvmStatic
	public fun getVersionCode(packageName: String? = appContext.packageName): Long {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// On P and later, longVersionCode joins the major and base version codes into one
			// long; older releases only expose the int versionCode, widened here.
			getPackageInfo(packageName)?.longVersionCode ?: 0
		} else {
			@Suppress("DEPRECATION")
			getPackageInfo(packageName)?.versionCode?.toLong() ?: 0
		}
	}

	@JvmStatic
	public fun getVersionName(packageName: String? = appContext.packageName): String {
		return getPackageInfo(packageName)?.versionName ?: ""
	}

	/**
	 * Required:
	 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
	 */
	public fun isNetworkAvailable(context: Context): Boolean {
		// Requires the ACCESS_NETWORK_STATE permission noted above.
		val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val info = cm.activeNetworkInfo
		// No active network gives null info, which reads as false.
		return info?.isAvailable == true
	}

	public fun getUid(context: Context, packageName: String): Int {
		return try {
			// An unknown package throws NameNotFoundException, caught below, so -1 marks both a
			// missing package and any other failure.
			val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
			if (applicationInfo != null) {
				DebugLog.logText("applicationInfo.uid==" + applicationInfo.uid)
				applicationInfo.uid
			} else -1
		} catch (e: Exception) {
			-1
		}
	}

	public fun isAndroidQOrLater(): Boolean {
		// True on any release above P, or on a preview whose one-letter codename falls between Q
		// and Z; for example, a build reporting SDK 28 with codename "Q" counts as Q or later.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
				(Build.VERSION.CODENAME.length == 1 && Build.VERSION.CODENAME[0] >= 'Q' && Build.VERSION.CODENAME[0] <= 'Z')
	}


	/**
	 * @Example:
	 * <uses-permission android:name="android.permission.GET_TASKS"/>
	 */
	public fun isAppForeground(context: Context, packageName: String): Boolean {
		val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		// Looks at up to 100 tasks and matches on the package of each task's base activity, not
		// its top activity.
		val runningTaskInfo = am.getRunningTasks(100)
		if (runningTaskInfo.size <= 0) return false
		for (info in runningTaskInfo) {
			if (info.baseActivity?.packageName == packageName) return true
		}
		return false
	}

	public fun isServiceRunning(context: Context, uid: Int): Boolean {
		val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		// Any of up to 200 running services with a matching uid counts, whichever package inside
		// that uid owns it.
		val infos = am.getRunningServices(200)
		if (infos.size > 0) {
			for (info in infos) {
				if (uid == info.uid) return true
			}
		}
		return false

	}


	@JvmStatic
	public val SDK_VERSION: Int = Build.VERSION.SDK_INT

	/**
	 * Return long[total, available]
	 */
	@JvmStatic
	public fun getSdcardSpace(): LongArray {
		// Both slots stay 0 when external storage is not mounted, so callers cannot tell unmounted
		// storage from a full, empty volume.
		val space = LongArray(2)
		if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
			val sdpath = Environment.getExternalStorageDirectory().path
			val statFs = StatFs(sdpath)

			// Bytes are block count times block size; for example, 1,000,000 blocks of 4096 bytes
			// give a total of 4,096,000,000.
			val blockSize = statFs.blockSize.toLong()
			val blockCount = statFs.blockCount.toLong()
			val availCount = statFs.availableBlocks.toLong()
			space[0] = blockCount * blockSize // 总空间
			space[1] = availCount * blockSize // 剩余空间
		}
		return space
	}

	@JvmStatic
	@SuppressLint("WrongConstant")
	public fun getPackageInfo(packageName: String? = appContext.packageName): PackageInfo? {
		var packageInfo: PackageInfo? = null
		try {
			packageName?.let {
				// Flags 0 asks for the basic package record only, which is enough for version,
				// label and icon id.
				packageInfo = appContext.packageManager.getPackageInfo(packageName, 0)
			}
		} catch (e: Exception) {
			DebugLog.logTextWithValue("getPackageInfo failure, packageName=$packageName", e)
		}
		return packageInfo
	}


	@JvmStatic
	public fun getApplicationInfo(packageName: String? = appContext.packageName): ApplicationInfo? {
		var applicationInfo: ApplicationInfo? = null
		try {
			packageName?.let {
				// GET_META_DATA is needed so that metaData is filled in; the getMetaData helpers
				// above read that bundle.
				applicationInfo = appContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
			}
		} catch (e: Exception) {
			DebugLog.logTextWithValue("getApplicationInfo failure, packageName=$packageName", e)
		}
		return applicationInfo
	}


	@JvmStatic
	public fun isPackageInstalled(packageName: String): Boolean {
		// Any failed lookup, not only an absent package, reads as not installed.
		return getPackageInfo(packageName) != null
	}


	@JvmStatic
	public fun isSdcardMounted(): Boolean {
		return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
	}

	@JvmStatic
	public fun getSdcardPath(): String? {
		var sdpath: String? = null
		if (isSdcardMounted()) {
			// Stays null when storage is not mounted, matching the check in getSdcardSpace.
			sdpath = Environment.getExternalStorageDirectory().absolutePath
		}
		return sdpath
	}

	private fun getOrCreateUuid(): String {
		// Reads the stored id from the "LocalData" preferences; an empty value means none has been
		// saved yet, so a random UUID is generated and stored.
		var uuid = SharedPrefs.getString(AppUtils.getContext(), "LocalData", "uuid", "")
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString()
			SharedPrefs.putValue("uuid", uuid)
		}
		return uuid
	}

	/**
	 * Copy text to the clipboard
	 */
	@JvmStatic
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public fun copyToClipboard(label: String, contentText: String): Boolean {
		return try {
			// Building and setting the clip are wrapped together, so any exception on the way
			// gives false.
			val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			val clip = ClipData.newPlainText(label, contentText)
			clipboard.setPrimaryClip(clip)
			true
		} catch (e: Exception) {
			e.printStackTrace()
			false
		}
	}

	@JvmStatic
	public fun restartApp(activity: Activity?) {
		if (activity != null) {
			// Starts the app's own launcher entry again: clearing the package on the intent and
			// adding NEW_TASK with RESET_TASK_IF_NEEDED brings up the launch activity in a fresh
			// or reset task.
			val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
			intent?.setPackage(null)
			intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
			activity.startActivity(intent)
			// Must follow startActivity so the fade pair applies to that transition.
			activity.overridePendingTransition(R.anim.cx_fade_in, R.anim.cx_fade_out)
		}
	}
	@JvmStatic
	public fun sendCloseSystemDialogsBroadcast() {
		// Asks the system to dismiss open system dialogs such as the notification shade.
		appContext.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
	}

	@JvmStatic
	public fun dp2px(dpValue: Float): Int {
		return dp2px(appContext, dpValue)
	}

	@JvmStatic
	public fun dp2px(context: Context, dpValue: Float): Int {
		val metrics = context.resources.displayMetrics
		// applyDimension scales by density and toInt truncates; for example, 10dp at density 2.75
		// is 27.5, giving 27.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics).toInt()
	}

	@JvmStatic
	public fun px2dp(pxValue: Float): Int {
		return px2dp(appContext, pxValue)
	}
	@JvmStatic
	public fun px2dp(context: Context, pxValue: Float): Int {
		val scale = context.resources.displayMetrics.density
		// Adding 0.5 before truncating rounds to the nearest dp: 300px at density 2.75 gives
		// 109.09 and then 109, while 302px gives 109.82 and then 110.
		return (pxValue / scale + 0.5f).toInt()
	}

	@JvmStatic
	public fun hideKeyboard(activity: Activity?): Unit? {
		// Returns null when there is no activity, no focused view or no input method service;
		// nothing is hidden unless the input method is active.
		return activity?.currentFocus?.let {
			val inputMethodManager = it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
			inputMethodManager?.run {
				if (isActive) {
					hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
				}
			}
		}
	}

	@JvmStatic
	public fun toggleKeyboard(activity: Activity?): Unit? {
		return activity?.currentFocus?.let {
			val inputMethodManager = it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
			inputMethodManager?.run {
				if (isActive) {
					// Toggling shows the keyboard if hidden and hides it if shown; the focused
					// view only supplies a context here, not a window token.
					toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
				}
			}
		}
	}

	@JvmStatic
	public fun hideDialogKeyboard(dialog: Dialog?): Unit? {
		// Same flow as hideKeyboard, but the focused view comes from the dialog's own window.
		return dialog?.currentFocus?.let {
			val inputMethodManager = it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
			inputMethodManager?.run {
				if (isActive) {
					hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
				}
			}
		}
	}
	@JvmStatic
	public fun toggleDialogKeyboard(dialog: Dialog?): Unit? {
		return dialog?.currentFocus?.let {
			val inputMethodManager = it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
			inputMethodManager?.run {
				if (isActive) {
					toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
				}
			}
		}
	}

	@JvmStatic
	public fun hideViewKeyboard(view: View?): Unit? {
		// Needs no focus: any attached view's application window token is enough, and flags 0
		// hides the keyboard even if it was shown explicitly.
		return view?.let {
			val inputMethodManager = it.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
			inputMethodManager?.run {
				if (isActive) {
					hideSoftInputFromWindow(it.applicationWindowToken, 0)
				}
			}
		}
	}


	@JvmStatic
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public fun setImmersiveMode(window: Window, isImmersive: Boolean) {
		val decorView = window.decorView
		// Sticky immersive when requested, plain immersive otherwise; layout extends under hidden system bars
		val flags = (if (isImmersive) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_IMMERSIVE) or
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
		// Assigning replaces whatever system UI flags the decor view had before, rather than
		// adding to them.
		decorView.systemUiVisibility = flags
	}

	/**
	 * Android 4.1之后
	 * @param window Window
	 */
	@JvmStatic
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public fun setFullScreen(window: Window){
		val decorView: View = window.decorView
		// Only the layout flags are set, so the system bars stay visible while content is laid out
		// beneath them.
		val state: Int = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
		decorView.systemUiVisibility = state
	}
}
