/*
 * Binds each TextColorModel row to two oval drawables and reports the tapped color as an int. The
 * colorString is parsed once per bind, and that parsed value is both the swatch fill and the value
 * passed to the selection callback.
 */
package app.ui.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import app.base.core.ListAdapter
import com.solraren.imagemaster.R

class ColorAdapter(list: MutableList<TextColorModel>, selected: (color: Int) -> Unit) :
        ListAdapter<TextColorModel>(list, R.layout.item_colors) {

    private val onColorSelected: (color: Int) -> Unit = selected

    override fun bindItem(holderView: View, position: Int, data: TextColorModel) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so one bad
        // colorString makes that row's bind fail.
        val colorAsInt = Color.parseColor(data.colorString)
        val colorCircle = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(colorAsInt)
            setStroke(1, Color.LTGRAY)
        }

        val selectedCircle = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
            setStroke(2, Color.WHITE)
        }

        holderView.findViewById<ImageView>(R.id.iv_ic_color).background = colorCircle

        holderView.findViewById<ImageView>(R.id.iv_ic_select).background = selectedCircle

        holderView.findViewById<ImageView>(R.id.iv_ic_color).setOnClickListener {
            onColorSelected.invoke(colorAsInt)
        }
    }
}
