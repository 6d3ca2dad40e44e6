/*
 * Keeps its own copy of the rows and binds each one to the layout through the subclass's convert.
 * Child views whose ids are registered get click listeners when a holder is created. Ids added
 * later therefore reach only rows created after that.
 */
package app.base.recycler.adapter.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list of items shown in rows of one layout; clicks on the registered child views reach [onItemChildClick]. */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(private val layoutId: Int) : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<T>()
    private val clickIds = mutableListOf<Int>()
    lateinit var context: Context
    var onItemChildClick: ((view: View, position: Int) -> Unit)? = null

    abstract fun convert(holder: VH, item: T)

    fun setData(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    fun addClickIds(vararg ids: Int) {
        clickIds.addAll(ids.toList())
    }

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        // The cast holds only when VH is BaseViewHolder itself, since that is the only class made
        // here.
        val holder = BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) as VH
        for (id in clickIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                // The position is read at click time, so it stays right after rows move;
                // NO_POSITION (a row being removed) drops the click.
                if (position != RecyclerView.NO_POSITION) onItemChildClick?.invoke(view, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, items[position])
}
