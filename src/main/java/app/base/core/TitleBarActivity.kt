/*
 * Builds an activity's content from a layout resource, placing a shared title bar above it when a
 * title is given, then calls the subclass's initViews. With an empty title only the layout is
 * shown and the bar fields stay null, so setupTitleBar and showLeftButton then do nothing through
 * their safe calls. Both of those go through updateButtons, which shows or hides each button and
 * sets its text, listener and background. A private map caches views found in the activity by id.
 */
package app.base.core

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.solraren.imagemaster.R
import app.util.AppUtils
import org.jetbrains.anko.verticalLayout

abstract class TitleBarActivity @JvmOverloads constructor(
    @LayoutRes private val layoutRes: Int,
    private val title: String = ""
) : BaseActivity() {

    private var titleBar: View? = null
    private var leftButton: Button? = null
    private var rightButton: Button? = null
    private var titleView: TextView? = null

    // 用于存储已查找过的View
    private var viewCache: MutableMap<Int, View?>? = null

    // 统一按钮状态更新逻辑
    private fun updateButtons(
        showLeft: Boolean,
        showRight: Boolean,
        leftClickListener: View.OnClickListener,
        rightClickListener: View.OnClickListener,
        leftEnableRes: Int,
        rightEnableRes: Int,
        leftButtonTitle: String,
        rightButtonTitle: String
    ) {
        // Setup Left Button
        leftButton?.apply {
            // A hidden button is INVISIBLE rather than GONE, so it keeps its space in the bar.
            if (showLeft) {
                visibility = View.VISIBLE
                text = leftButtonTitle
                setOnClickListener(leftClickListener)
                setBackgroundResource(leftEnableRes)
            } else {
                visibility = View.INVISIBLE
            }
        }

        // Setup Right Button
        rightButton?.apply {
            if (showRight) {
                visibility = View.VISIBLE
                text = rightButtonTitle
                setOnClickListener(rightClickListener)
                setBackgroundResource(rightEnableRes)
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

    fun showLeftButton() {
        // Shows only the left button, with empty text, a mainBlue background and whatever
        // leftClickListener holds at call time; rightEnableRes -1 is never applied because the
        // right button stays hidden.
        updateButtons(
            showLeft = true,
            showRight = false,
            leftClickListener = leftClickListener,
            rightClickListener = NoOpClickListener,
            leftEnableRes = R.color.mainBlue,
            rightEnableRes = -1,
            leftButtonTitle = "",
            rightButtonTitle = ""
        )
    }

    fun setupTitleBar(
        barTitle: String,
        barShowLeftButton: Boolean,
        barShowRightButton: Boolean,
        barLeftClickListener: View.OnClickListener,
        barRightClickListener: View.OnClickListener,
        barLeftEnableRes: Int,
        barRightEnableRes: Int,
        barLeftButtonTitle: String,
        barRightButtonTitle: String
    ) {
        titleView?.text = barTitle

        updateButtons(
            showLeft = barShowLeftButton,
            showRight = barShowRightButton,
            leftClickListener = barLeftClickListener,
            rightClickListener = barRightClickListener,
            leftEnableRes = barLeftEnableRes,
            rightEnableRes = barRightEnableRes,
            leftButtonTitle = barLeftButtonTitle,
            rightButtonTitle = barRightButtonTitle
        )
    }

    // 左侧按钮默认点击：隐藏键盘并返回
    var leftClickListener = View.OnClickListener {
        AppUtils.hideKeyboard(this)
        onBackPressed()
    }

    // 空操作的点击监听器
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Either branch sets the content view before initViews runs, so subclasses can look up
        // their views there.
        if (title.isEmpty()) {
            // 直接使用布局资源设置内容
            setContentView(layoutRes)
        } else {
            // 使用动态布局创建带有标题栏的内容
            val rootLayout = verticalLayout {}
            rootLayout.orientation = LinearLayout.VERTICAL
            rootLayout.layoutParams.apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }

            // 加载标题栏
            titleBar = layoutInflater.inflate(
                R.layout.common_title_bar,
                rootLayout,
                true
            )

            // With attachToRoot true, inflate returns rootLayout itself rather than the bar, so
            // titleBar holds the root and these lookups search all of it.
            titleView = titleBar?.findViewById<AppCompatTextView>(R.id.tv_ctb_title)
            leftButton = titleBar?.findViewById<AppCompatButton>(R.id.btn_ctb_left)
            rightButton = titleBar?.findViewById<AppCompatButton>(R.id.btn_ctb_right)

            // 设置标题
            titleView?.text = title

            // 加载内容布局
            val childView = layoutInflater.inflate(layoutRes, null)
            // childView was inflated without a parent, so its root's layout_ attributes are
            // dropped and addView gives it LinearLayout's default params, placing it below the
            // bar.
            rootLayout.addView(childView)

            setContentView(rootLayout)
        }

        // 子类在这里初始化视图并设置逻辑
        initViews()
    }


    // 子类实现的具体方法
    abstract fun initViews()

    /**
     * Only empties this class's map; the next findCachedView searches the layout again.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = mutableMapOf()
        val map = viewCache!!
        var cachedView = map[viewId]
        // A stored null counts as a miss, so ids not in the layout are searched again on every
        // call.
        if (cachedView == null) {
            cachedView = this.findViewById<View?>(viewId)
            map[viewId] = cachedView
        }
        return cachedView
    }

}
