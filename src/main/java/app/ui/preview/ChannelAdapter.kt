/*
 * Shows each Channel's string in a title view. Tapping that view passes the same string, not the
 * row position, to the callback given at construction.
 */
package app.ui.preview

import android.view.View
import android.widget.TextView
import app.base.core.ListAdapter
import com.solraren.imagemaster.R

class ChannelAdapter(data: MutableList<Channel>, onclick: (path: String) -> Unit) :
    ListAdapter<Channel>(data, R.layout.item_preview_tool) {

    private var onItemClick: (path: String) -> Unit = onclick

    override fun bindItem(holderView: View, position: Int, data: Channel) {
        holderView.findViewById<TextView>(R.id.tv_ipt_title).text = data.channel
        holderView.findViewById<TextView>(R.id.tv_ipt_title).setOnClickListener {
            onItemClick.invoke(data.channel)
        }
    }
}
