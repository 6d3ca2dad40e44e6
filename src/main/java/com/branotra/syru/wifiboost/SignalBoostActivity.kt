package com.branotra.syru.wifiboost

/** Signal boost: tunes the connection, then the signal result (code 7). */
class SignalBoostActivity : TaskListActivity() {
    override val screenTitle = "信号增强"
    override val tasks = listOf("信道干扰检测", "信号强度优化", "路由连接优化", "网络延迟优化")
    override val resultCode = 7
}
