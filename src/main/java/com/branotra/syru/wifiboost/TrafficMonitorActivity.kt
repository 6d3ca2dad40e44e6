package com.branotra.syru.wifiboost

/** Traffic monitor: checks which apps use data, then the traffic result (code 1). */
class TrafficMonitorActivity : TaskListActivity() {
    override val screenTitle = "流量监控"
    override val tasks = listOf("后台流量应用检测", "流量消耗分析", "限制后台耗流量", "流量统计更新")
    override val resultCode = 1
}
