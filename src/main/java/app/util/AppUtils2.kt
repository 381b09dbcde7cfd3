package app.util

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.base.core.BaseApplication
import app.config3.AppConfig

object AppUtils2 {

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
}
