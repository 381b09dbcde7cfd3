/*
 * Drives a RecyclerView that shows each element of a list with one item layout, leaving the
 * filling of each row to the subclass's bindItem. updateData swaps the whole list and redraws
 * every row.
 */
package app.base.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class ListAdapter<T>(
    items: List<T>,
    @LayoutRes private val itemLayoutRes: Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<ItemViewHolder>() {

    var items: List<T> = items
        private set

    // 在创建 ViewHolder 时赋值
    open lateinit var mContext: Context
    lateinit var mParent: ViewGroup


    // 更新数据集并刷新
    fun updateData(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }


    // 绑定数据填充 itemView 的数据
    abstract fun bindItem(itemView: View, position: Int, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        this.mParent = parent
        this.mContext = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(itemLayoutRes, parent, false)
        return ItemViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        bindItem(holder.itemView, position, item)
    }


    override fun getItemCount(): Int = items.size

    /**
     * Each position gets its own type, so a holder is only reused for the same position;
     * onCreateViewHolder ignores the type and inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        // 默认返回 position，可根据需求重写此方法
        return position
    }

}
