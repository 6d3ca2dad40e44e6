package app.ui.adapter2

import android.content.Context
import app.base.recycler.adapter.core.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AppItem

/**
 * Rows show only the label text. Binding sets no icon and no click handling.
 */
public class LabelAdapter(mcontext: Context) : BaseListAdapter<AppItem, BaseViewHolder>(2131493053) {

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        holder.setText(2131297080, item.label)
    }
}
