/*
 * Hosts the speed-test home fragment in the main container.
 */
package com.branotra.syru

import android.os.Bundle
import app.speedtest.home.SpeedTestFragment
import com.branotra.syru.base.BaseActivity
import com.bs.wifi.cloud.R

/** The main screen: shows the home page. */
class MNBFWYHGD : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_main

    override fun onPrepareContent(bundle: Bundle?) {
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding again would stack a second one.
        if (bundle == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_main_content, SpeedTestFragment()).commit()
        }
    }
}
