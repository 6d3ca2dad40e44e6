/*
 * Lets the user keep the wheel's list of option strings. initData copies RecordRepository's
 * options into a mutable list and gives it to the adapter. The add button appends the trimmed
 * input, and a row's delete control removes that row. Every change goes through save, which writes
 * the whole list back to RecordRepository and hands it to the adapter again, so the stored options
 * and the shown rows match.
 */
package com.decide.wheel.page

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.recycler.adapter.core.BaseListAdapter
import app.ui.main.turntable.data.RecordRepository
import com.branotra.syru.base.BaseActivity
import com.bs.wifi.cloud.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Edits the wheel's options (RecordRepository.options): add one, delete one. */
class ActivityListActivity : BaseActivity() {
    /**
     * Working list shared by the click handlers and save; initData replaces it with a fresh copy.
     */
    private var options = mutableListOf<String>()
    private val adapter = object : BaseListAdapter<String, BaseViewHolder>(R.layout.item_turntable_option) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_turntable_option_name, item)
        }
    }

    override fun getLayoutId() = R.layout.activity_turntable_options

    override fun onPrepareContent(bundle: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_turntable_options).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.addClickIds(R.id.tv_turntable_option_delete)
        // The position indexes options directly, because options is the list the adapter was last
        // given.
        adapter.onItemChildClick = { _, position ->
            options.removeAt(position)
            save()
        }
        val input = findViewById<EditText>(R.id.et_turntable_option)
        findViewById<View>(R.id.tv_turntable_option_add).setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input is ignored, and the field keeps its text.
            if (text.isNotEmpty()) {
                options.add(text)
                input.setText("")
                save()
            }
        }
    }

    override fun initData() {
        options = RecordRepository.options().toMutableList()
        adapter.setData(options)
    }

    private fun save() {
        RecordRepository.saveOptions(options)
        adapter.setData(options)
    }
}
