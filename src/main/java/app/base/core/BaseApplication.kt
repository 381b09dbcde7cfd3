/*
 * Stores the Application in a static field when the process starts, so code without a Context of
 * its own can get the application context through the companion.
 */
package app.base.core

import android.app.Application
import android.content.Context

/**
 * The app's Application: keeps the one instance so helpers can reach a Context anywhere.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so calling getContext or getAppContext before this line has run
        // throws.
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        @JvmStatic
        fun getContext(): Context = instance.applicationContext

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
