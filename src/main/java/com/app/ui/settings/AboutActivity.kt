/*
 * Shows the about screen: a fitted top bar in dark mode, a title, the version name and a back
 * button that closes it.
 */
package com.app.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import core.util.common.AppUtil
import core.util.common.StatusBarUtil

/** The app's name and version. */
class AboutActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about

    override fun onPrepareContent(bundle: Bundle?) {
        StatusBarUtil.fitView(this, findViewById(R.id.rl_top))
        StatusBarUtil.setDarkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText(R.string.setting_about)
        // The version name fills the placeholder in the about_version format string.
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.about_version, AppUtil.getVersionName())
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
