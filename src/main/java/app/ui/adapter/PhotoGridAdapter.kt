/*
 * Binds each PhotoItem into a grid cell: Glide loads its image, two text views show its title and
 * subtitle, and a check icon's selected state mirrors the item. Taps go to two optional callbacks,
 * which receive the position and the item looked up at the moment of the tap.
 */
package app.ui.adapter

import android.widget.ImageView
import app.R
import app.library.adapter.base.list.BaseListAdapter
import app.ui.model.PhotoItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import lib.ui.view.coroutines.listeners.onClick

class PhotoGridAdapter : BaseListAdapter<PhotoItem, BaseViewHolder>(R.layout.item_grid_photo) {

    /**
     * Called by taps on the check icon; while null, those taps do nothing.
     */
    var clickListener: ((Int, PhotoItem) -> Unit)? = null
    /**
     * Despite its name, this is called by an ordinary tap on the whole cell, as wired in convert.
     */
    var longClickListener: ((Int, PhotoItem) -> Unit)? = null

    override fun convert(
        holder: BaseViewHolder,
        item: PhotoItem
    ) {

        val img = holder.getView<ImageView>(R.id.img)
        val check = holder.getView<ImageView>(R.id.check)

        Glide.with(context).load(item.imageUrl)
            .placeholder(R.drawable.drawable_bg_holder)
            .error(R.drawable.drawable_bg_holder)
            .centerCrop()
            .into(img)


        holder.setText(R.id.title, item.title)
        holder.setText(R.id.info, item.subtitle)
        check.isSelected = item.isSelected


        // The position is read from the holder when the tap happens, not captured at bind time, so
        // it follows the row if the list shifts.
        check.onClick {
            clickListener?.invoke(holder.adapterPosition, getItem(holder.adapterPosition))
        }

        holder.itemView.onClick {
            longClickListener?.invoke(holder.adapterPosition, getItem(holder.adapterPosition))
        }

    }

}
