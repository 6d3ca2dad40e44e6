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
 * Rows show an app's icon, its label and whether its task has finished.
 */
class TaskStatusAdapter(mcontext: Context) : BaseListAdapter<AppItem, BaseViewHolder>(R.layout.item_task_status) {

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        // The icon is set only when present, so a recycled row with a null icon keeps the image it
        // showed before.
        val holderIcon = item.icon
        if (holderIcon != null) {
            holder.setImageResource(R.id.iv_icon, holderIcon.toInt())
        }
        holder.setText(R.id.tv_label, item.label)
        val imgRemark = holder.getView<AppCompatImageView>(R.id.iv_done)
        val process = holder.getView<ProgressBar>(R.id.pb_loading)
        // Each branch sets both views, so a recycled row never shows the mark and the spinner
        // together.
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
