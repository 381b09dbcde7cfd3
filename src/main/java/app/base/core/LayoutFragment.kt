/*
 * Inflates a fixed layout resource for a fragment and calls the subclass's initViews once the view
 * exists, so subclasses can look up views there. It keeps its own view cache, separate from the
 * one in BaseFragment, and overrides both cache methods to use it.
 */
package app.base.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 封装 Fragment 的通用逻辑
 */
abstract class LayoutFragment(
    @LayoutRes private val layoutRes: Int
) : BaseFragment() {

    //用于存储已查找过的View
    private var viewCache: MutableMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 子类在这里初始化视图和数据
        initViews()

    }

    abstract fun initViews()

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = mutableMapOf()
        val map = viewCache!!
        var cachedView = map[viewId]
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
