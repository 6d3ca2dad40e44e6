package com.branotra.syru.wifiboost

/** Anti-hijack check; its result code has no branch, so the result page keeps its layout texts. */
class AntiHijackActivity : TaskListActivity() {
    override val screenTitle = "网络防劫持"
    override val tasks = listOf("DNS劫持检测", "ARP攻击检测", "网页篡改检测", "SSL证书检测")
    override val resultCode = 11
}
