package app.base.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的 ViewHolder
 */
class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
