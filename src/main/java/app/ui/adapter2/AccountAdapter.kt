package app.ui.adapter2

import android.app.Activity
import app.base.recycler.adapter.core.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AccountItem

public class AccountAdapter(activity: Activity) : BaseListAdapter<AccountItem, BaseViewHolder>(2131492997) {

    init {
        // These child views are registered for click handling through the base adapter. convert
        // binds no listeners itself.
        addClickIds(2131296579, 2131296580, 2131297096, 2131297097)
    }

    override fun convert(holder: BaseViewHolder, item: AccountItem) {
        // Only types 0 to 3 set an icon. Any other type leaves the recycled row's image unchanged.
        when (item.type) {
            0 -> holder.setImageResource(2131296581, 2131558701)
            1 -> holder.setImageResource(2131296581, 2131558702)
            2 -> holder.setImageResource(2131296581, 2131558703)
            3 -> holder.setImageResource(2131296581, 2131558704)
        }
        holder.setText(2131297100, item.remarks)
        holder.setText(2131297098, item.name)
        holder.setText(2131297099, item.password)
    }
}
