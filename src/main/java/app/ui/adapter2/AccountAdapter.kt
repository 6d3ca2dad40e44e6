/*
 * Binds account entries into rows of the item_account layout: an icon chosen by the numeric type,
 * then remarks, name and password as text. The ids passed to addClickIds in init mark the delete,
 * edit and two copy views for the base adapter's click handling.
 */
package app.ui.adapter2

import android.app.Activity
import app.base.recycler.adapter.core.BaseListAdapter
import com.bs.wifi.cloud.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AccountItem

class AccountAdapter(activity: Activity) : BaseListAdapter<AccountItem, BaseViewHolder>(R.layout.item_account) {

    init {
        addClickIds(R.id.btn_account_delete, R.id.btn_account_edit, R.id.tv_account_copy_name, R.id.tv_account_copy_password)
    }

    override fun convert(holder: BaseViewHolder, item: AccountItem) {
        // Types outside 0–3 set no image, so a recycled row keeps the icon it showed before.
        when (item.type) {
            0 -> holder.setImageResource(R.id.iv_account_type, R.mipmap.ic_account_email)
            1 -> holder.setImageResource(R.id.iv_account_type, R.mipmap.ic_account_game)
            2 -> holder.setImageResource(R.id.iv_account_type, R.mipmap.ic_account_social)
            3 -> holder.setImageResource(R.id.iv_account_type, R.mipmap.ic_account_wifi)
        }
        holder.setText(R.id.tv_account_remarks, item.remarks)
        holder.setText(R.id.tv_account_name, item.name)
        holder.setText(R.id.tv_account_password, item.password)
    }
}
