/*
 * Shows each supported format as a tappable label. The selected entry gets the red selected
 * background and red text, and the others get no background and black text. A tap passes the
 * entry's type string out, then updates every item's isSelected and redraws the list.
 */
package app.ui.format

import android.view.View
import android.widget.TextView
import app.base.core.ListAdapter
import app.util.AppUtils.getColor
import app.util.AppUtils.getDrawable
import com.solraren.imagemaster.R
import org.jetbrains.anko.textColor

class FormatAdapter(
    list: MutableList<FormatSupportModel>,
    private var onFormatSelected: (String) -> Unit
) : ListAdapter<FormatSupportModel>(list, R.layout.item_format_change) {
    override fun bindItem(holderView: View, position: Int, item: FormatSupportModel) {
        holderView.findViewById<TextView>(R.id.tv_ifc_ctx).text = item.type
        if (item.isSelected) {
            holderView.findViewById<TextView>(R.id.tv_ifc_ctx)
                .background = getDrawable(R.drawable.shape_red_btn_selected)
            holderView.findViewById<TextView>(R.id.tv_ifc_ctx).textColor = getColor(R.color.red)
        } else {
            // Both branches set the background and the color, so a row's look depends only on
            // isSelected.
            holderView.findViewById<TextView>(R.id.tv_ifc_ctx).background = null
            holderView.findViewById<TextView>(R.id.tv_ifc_ctx).textColor = getColor(R.color.blackText)
        }

        holderView.findViewById<TextView>(R.id.tv_ifc_ctx).setOnClickListener {
            onFormatSelected(item.type)
            // Because FormatSupportModel is a data class, == compares type and isSelected rather
            // than identity.
            items.forEach { it.isSelected = it == item }
            this@FormatAdapter.notifyDataSetChanged()
        }
    }
}
