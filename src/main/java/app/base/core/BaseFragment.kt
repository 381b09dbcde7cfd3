/*
 * Gives fragments a typed BaseActivity host, a helper to start another activity through it, and a
 * cache of views found in the fragment's layout. onAttach sets the host that launchActivity needs,
 * and onDestroyView empties the cache so views from a destroyed layout are dropped.
 */
package app.base.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.DebugLog

open class BaseFragment : Fragment() {

    //用于存储已查找过的View
    private var viewCache: MutableMap<Int, View?>? = null
    /**
     * Set in onAttach; stays null when the host is not a BaseActivity, and launchActivity then
     * returns without starting anything.
     */
    var activity: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity: FragmentActivity? = getActivity()
        if (activity is BaseActivity) {
            this.activity = activity
        } else {
            DebugLog.logText("Activity 必须继承 BaseFrameActivity")
        }
    }

    fun launchActivity(activity: Activity, finishCurrentActivity: Boolean = false) {
        val _activity = this.activity ?: return
        val intent = Intent(_activity, activity::class.java)
        _activity.startActivity(intent)

        // 如果需要，结束当前Activity
        if (finishCurrentActivity) {
            _activity.finish()
        }
    }


    //清除View缓存
    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = mutableMapOf()
        val map = viewCache!!
        var cachedView = map[viewId]
        // A stored null counts as a miss, so an id not in the layout is searched again on each
        // call; while view is null (before onCreateView or after onDestroyView) it returns null
        // and stores nothing.
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View?>(viewId)
            map[viewId] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
