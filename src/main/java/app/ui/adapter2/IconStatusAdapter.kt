package app.ui.adapter2

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import app.base.recycler.adapter.core.BaseListAdapter
import com.bs.wifi.cloud.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AppItem

/**
 * Rows show an app's icon, its label and a finished mark or a progress spinner.
 */
class IconStatusAdapter(mcontext: Context) : BaseListAdapter<AppItem, BaseViewHolder>(R.layout.item_icon_status) {

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        // A null icon clears the image, so a recycled row does not keep the last one.
        var holderIcon = item.icon
        if (holderIcon != null) {
            holder.setImageResource(R.id.iv_icon, holderIcon.toInt())
        } else {
            holder.setImageResource(R.id.iv_icon, 0)
        }
        holder.setText(R.id.tv_label, item.label)
        val imgRemark = holder.getView<AppCompatImageView>(R.id.iv_done)
        val process = holder.getView<ProgressBar>(R.id.pb_loading)
        // Both views are set in either branch, so a reused row cannot keep a stale visibility.
        // A finished item shows its mark, an unfinished one the progress spinner
        if (item.isComplete) {
            imgRemark.setVisibility(View.VISIBLE)
            process.setVisibility(View.GONE)
        } else {
            imgRemark.setVisibility(View.GONE)
            process.setVisibility(View.VISIBLE)
        }
    }
}
