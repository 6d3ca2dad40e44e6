/*
 * Binds each PhotoItem into a thumbnail cell, loading its image through Glide and showing its
 * title in the index view. The same holder drawable covers both loading and failure.
 */
package app.ui.adapter

import android.widget.ImageView
import app.R
import app.library.adapter.base.list.BaseListAdapter
import app.ui.model.PhotoItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import lib.ui.view.coroutines.listeners.onClick

class PhotoThumbAdapter : BaseListAdapter<PhotoItem, BaseViewHolder>(R.layout.item_grid_thumb) {
    var clickListener: ((Int, PhotoItem) -> Unit)? = null

    override fun convert(
        holder: BaseViewHolder,
        item: PhotoItem
    ) {

        val img = holder.getView<ImageView>(R.id.thumb)

        Glide.with(context).load(item.imageUrl)
            .placeholder(R.drawable.drawable_bg_holder)
            .error(R.drawable.drawable_bg_holder)
            .centerCrop().into(img)

        holder.setText(R.id.index, item.title)

        // A tap anywhere on the cell passes the holder's current position and that item to
        // clickListener, if one is set.
        holder.itemView.onClick {
            clickListener?.invoke(holder.adapterPosition, getItem(holder.adapterPosition))
        }
    }
}
