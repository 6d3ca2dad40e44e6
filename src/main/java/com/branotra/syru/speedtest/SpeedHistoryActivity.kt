/*
 * Lists every speed test the DAO returns in a simple adapter, and shows the empty label only when
 * there are none.
 */
package com.branotra.syru.speedtest

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.recycler.adapter.core.BaseListAdapter
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import core.db.speed.history.SpeedHistory
import core.db.speed.history.SpeedHistoryDao
import core.util.common.StatusBarUtil

/** The saved speed tests, newest first. */
class SpeedHistoryActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_speed_history

    override fun onPrepareContent(bundle: Bundle?) {
        StatusBarUtil.fitView(this, findViewById(R.id.rl_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val adapter = HistoryAdapter()
        // Loaded once here, so the list does not refresh while the screen stays open.
        adapter.setData(SpeedHistoryDao.queryAll())
        findViewById<RecyclerView>(R.id.rv_history).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Checked right after setData, which fills the adapter's list at once, so the count is
        // already final.
        findViewById<View>(R.id.tv_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private class HistoryAdapter : BaseListAdapter<SpeedHistory, BaseViewHolder>(R.layout.item_speed_history) {
        /**
         * context is the lateinit set in onCreateViewHolder, which runs before any convert call.
         */
        override fun convert(holder: BaseViewHolder, item: SpeedHistory) {
            // The speeds and the delay go through format strings rather than being shown raw.
            holder.setText(R.id.tv_date, item.date)
                .setText(R.id.tv_down_speed, context.getString(R.string.speed_history_down, item.downSpeed))
                .setText(R.id.tv_up_speed, context.getString(R.string.speed_history_up, item.upSpeed))
                .setText(R.id.tv_nds, context.getString(R.string.speed_history_delay, item.delay))
        }
    }
}
