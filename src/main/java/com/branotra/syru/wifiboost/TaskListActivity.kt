/*
 * Shows a timed progress screen whose subclasses supply the title, the task names and the result
 * code. BaseActivity calls onPrepareContent first, which fills the list with one unfinished row
 * per task. initData then starts a timer that ticks the rows off in order. One step after the last
 * row, it opens StatusResultActivity and closes this screen. onDestroy cancels the timer so that a
 * screen already left does not open the result.
 */
package com.branotra.syru.wifiboost

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter2.TaskStatusAdapter
import com.branotra.syru.base.BaseActivity
import com.bs.wifi.cloud.R
import com.data.model.AppItem
import core.util.common.ClickBinder
import core.util.common.StatusBarUtil
import org.jetbrains.anko.startActivity

/**
 * A function screen: its checks are ticked off one every [STEP] ms, then the result page opens
 * with [resultCode].
 */
abstract class TaskListActivity : BaseActivity() {
    abstract val screenTitle: String
    abstract val tasks: List<String>
    abstract val resultCode: Int

    private val adapter = TaskStatusAdapter(this)
    /**
     * Lazy because subclass overrides of tasks are set only after this base class initializes; an
     * eager map here would read them too early.
     */
    private val items by lazy { tasks.map { AppItem(null, it, false) } }
    private var timer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_task_list

    override fun onPrepareContent(bundle: Bundle?) {
        StatusBarUtil.fitView(this, findViewById(R.id.rl_waste))
        findViewById<TextView>(R.id.tv_title).text = screenTitle
        ClickBinder.bind(findViewById(R.id.im_back)) { finish() }
        val list = findViewById<RecyclerView>(R.id.rc_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setData(items)
    }

    override fun initData() {
        // Adds one extra step after the last task: with 4 tasks, 5 × 800 = 4000 ms.
        val total = (items.size + 1) * STEP
        timer = object : CountDownTimer(total, STEP) {
            override fun onTick(millisUntilFinished: Long) {
                // Counts the whole steps elapsed; for example, 1700 ms in gives 2, so rows 0 and 1
                // are done. Looping from 0 catches up on any skipped tick.
                val passed = ((total - millisUntilFinished) / STEP).toInt()
                for (i in 0 until minOf(passed, items.size)) {
                    if (!items[i].isComplete) {
                        items[i].setComplete(true)
                        adapter.notifyItemChanged(i)
                    }
                }
            }

            override fun onFinish() = openResult()
        }.start()
    }

    protected fun openResult() {
        startActivity<StatusResultActivity>("from_statu" to resultCode)
        // Finishing here keeps Back on the result page from returning to this screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    companion object {
        const val STEP = 800L
    }
}
