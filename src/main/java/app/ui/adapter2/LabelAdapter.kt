/*
 * Fills each item_label row with one AppItem's label text and nothing else: no icon, status or
 * click handling is bound.
 */
package app.ui.adapter2

import android.content.Context
import app.base.recycler.adapter.core.BaseListAdapter
import com.bs.wifi.cloud.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AppItem

class LabelAdapter(mcontext: Context) : BaseListAdapter<AppItem, BaseViewHolder>(R.layout.item_label) {

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        holder.setText(R.id.tv_label, item.label)
    }
}
