/*
 * Binds ToolItem rows to an icon, a title and a clickable root. A click first records the item's
 * type in the shared ToolConfig singleton, then calls the supplied callback with the whole item.
 */
package app.ui.home2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.core.ListAdapter
import app.config2.ToolConfig
import app.util.AppUtils
import com.solraren.imagemaster.R

class HomeToolAdapter(data: MutableList<ToolItem>, onclick: (ToolItem) -> Unit) :
    ListAdapter<ToolItem>(data, R.layout.item_tool_home) {

    private var onItemClick: (ToolItem) -> Unit = onclick
    override fun bindItem(holderView: View, position: Int, data: ToolItem) {

        // -1 means the item has no icon
        if (data.icon != -1) {
            holderView.findViewById<ImageView>(R.id.iv_ith_icon).background =
                AppUtils.getDrawable(data.icon)

        } else {
            // Resetting to null keeps a row without an icon from showing whatever background the
            // view already had.
            holderView.findViewById<ImageView>(R.id.iv_ith_icon).background = null
        }
        holderView.findViewById<TextView>(R.id.tv_ith_title).text = data.title

        holderView.findViewById<LinearLayout>(R.id.ll_ith_root).setOnClickListener {

            // Set before the callback runs, so the callback can already read the new
            // selectedIndex.
            ToolConfig.instance.selectedIndex = data.type

            onItemClick.invoke(data)
        }

    }
}
