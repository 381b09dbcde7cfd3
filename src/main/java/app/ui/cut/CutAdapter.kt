/*
 * Binds each crop option to a row showing its label, an icon shaped to its aspect ratio, and a red
 * or main-color tint depending on lockRatio. Tapping a row first reports the item through
 * onItemSelected. It then sets lockRatio to true on the tapped item, clears it on the others and
 * redraws the list, so the red highlight moves to the chosen row.
 */
package app.ui.cut

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.core.ListAdapter
import app.config2.AppConstants
import app.image.ImageUtils.applyTint
import app.util.AppUtils
import app.util.AppUtils.getColor
import com.solraren.imagemaster.R
import org.jetbrains.anko.textColor

class CutAdapter(
    dataList: List<CutSize>,
    val onItemSelected: (CutSize) -> Unit
) : ListAdapter<CutSize>(dataList, R.layout.item_cut) {
    override fun bindItem(holderView: View, position: Int, item: CutSize) {
        holderView.findViewById<TextView>(R.id.tv_ic_content).text = item.mode
        val iconImg = holderView.findViewById<ImageView>(R.id.iv_ic_top)
        val iconParams = iconImg.layoutParams as ConstraintLayout.LayoutParams
        val iconSize = AppUtils.dp2px(20f)
        // The icon fits a 20dp box while keeping its ratio. For example, ratio 2 gives a width of
        // 20dp and a height of 10dp, and ratio 0.5 gives a width of 10dp and a height of 20dp. A
        // ratio of 0 or below, such as the default -1, leaves the size as it was.
        if (item.ratio > 1) {
            iconParams.width = iconSize
            iconParams.height = (iconSize / item.ratio).toInt()
        } else if (item.ratio > 0) {
            iconParams.height = iconSize
            iconParams.width = (iconSize * item.ratio).toInt()
        }

        var iconResId = R.drawable.cut_size_shape
        val rootParams = holderView.findViewById<ConstraintLayout>(R.id.cl_ic_root).layoutParams
        // The original and free modes replace the ratio-based size with a square icon and widen
        // the row to 170dp. Other modes leave the row's width as it currently is.
        if (item.mode == AppConstants.cropOriginalRatio) {
            iconResId = R.mipmap.icon_cut_ori
            iconParams.height = iconSize
            iconParams.width = iconSize
            rootParams.width = AppUtils.dp2px(170f)
        }
        if (item.mode == AppConstants.cropFree) {
            iconResId = R.mipmap.icon_cut_free
            iconParams.height = iconSize
            iconParams.width = iconSize
            rootParams.width = AppUtils.dp2px(170f)
        }

        // Writing the params back applies the changed sizes to the views.
        holderView.findViewById<ConstraintLayout>(R.id.cl_ic_root).layoutParams = rootParams
        holderView.findViewById<ImageView>(R.id.iv_ic_top).layoutParams = iconParams

        if (item.lockRatio) {
            holderView.findViewById<TextView>(R.id.tv_ic_content).textColor = getColor(R.color.red)
            holderView.findViewById<ImageView>(R.id.iv_ic_top)
                .applyTint(iconResId, R.color.red)
        } else {
            holderView.findViewById<TextView>(R.id.tv_ic_content).textColor = getColor(R.color.mainColor)
            holderView.findViewById<ImageView>(R.id.iv_ic_top)
                .applyTint(iconResId, R.color.mainColor)
        }

        // The callback runs before the flags are updated, so it still sees the item's previous
        // lockRatio.
        holderView.findViewById<ConstraintLayout>(R.id.cl_ic_root).setOnClickListener {
            onItemSelected(item)
            items.forEach {
                it.lockRatio = it == item
            }
            this@CutAdapter.notifyDataSetChanged()
        }
    }
}
