/*
 * Lists ToolItem titles using the same row layout as ChannelAdapter. Tapping a title reports only
 * the item's type, which stays -1 when the item was built without one.
 */
package app.ui.preview

import android.view.View
import android.widget.TextView
import app.base.core.ListAdapter
import app.ui.home2.ToolItem
import com.solraren.imagemaster.R

class PreviewToolAdapter(
    data: MutableList<ToolItem>, onclick: (type: Int) -> Unit
) :
    ListAdapter<ToolItem>(data, R.layout.item_preview_tool) {

    private var onItemClick: (type: Int) -> Unit = onclick

    override fun bindItem(holderView: View, position: Int, data: ToolItem) {
        holderView.findViewById<TextView>(R.id.tv_ipt_title).text = data.title
        holderView.findViewById<TextView>(R.id.tv_ipt_title).setOnClickListener {
            onItemClick.invoke(data.type)
        }
    }
}
