/*
 * Lists the saved spin records. initData builds an adapter that fills each row with a record's
 * title, content and date, attaches it to the RecyclerView with a vertical layout, and hands it
 * RecordRepository.records(). The records are read once, in initData, and nothing here refreshes
 * the list afterwards.
 */
package com.decide.wheel.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.recycler.adapter.core.BaseListAdapter
import app.ui.main.turntable.data.Record
import app.ui.main.turntable.data.RecordRepository
import com.branotra.syru.base.BaseActivity
import com.bs.wifi.cloud.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The saved spins, newest first: title, landed item, date. */
class HistoryActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_turntable_history

    override fun initData() {
        val adapter = object : BaseListAdapter<Record, BaseViewHolder>(R.layout.item_turntable_history) {
            override fun convert(holder: BaseViewHolder, item: Record) {
                // The setText calls chain because each one returns the same holder.
                holder.setText(R.id.tv_turntable_history_title, item.title)
                    .setText(R.id.tv_turntable_history_content, item.content)
                    .setText(R.id.tv_turntable_history_date, item.date)
            }
        }
        findViewById<RecyclerView>(R.id.rv_turntable_history).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setData(RecordRepository.records())
    }
}
