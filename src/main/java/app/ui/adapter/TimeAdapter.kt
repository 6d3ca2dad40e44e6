/*
 * Fills each time cell with a TimeItem's title, its subtitle and a colon-separated time string.
 */
package app.ui.adapter

import android.app.Activity
import app.R
import app.library.adapter.base.list.BaseListAdapter
import app.ui.model.TimeItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.DecimalFormat

class TimeAdapter(val activity: Activity) :
    BaseListAdapter<TimeItem, BaseViewHolder>(R.layout.item_grid_time) {

    // Pads minutes and seconds to two digits.
    var formatter = DecimalFormat("00")

    override fun convert(
        holder: BaseViewHolder,
        item: TimeItem
    ) {
        holder.setText(R.id.time_title, item.title)
        holder.setText(R.id.time_info, item.subtitle)
        // Only minutes and seconds pass through formatter, so hour 5, minute 3 and second 7 give
        // 5:03:07, and the hour is never padded.
        holder.setText(
            R.id.time,
            "${item.hour}:${formatter.format(item.minute)}:${formatter.format(item.second)}"
        )
    }

}
