/*
 * Shows a result screen with a random percentage. When the bottom area is tapped, it runs an
 * interstitial ad, then a ScanDialog, then opens StatusResultActivity and closes itself. The
 * percent drawn in onPrepareContent is kept in a field, so the number shown here is the same one
 * sent to the next screen as number. It is sent alongside from_statu 10 and the guide flag read
 * from the intent.
 */
package com.branotra.syru.wifiboost

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import core.ad.manager.AdManager
import core.util.common.randomInt
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import app.ui.dialog.ScanDialog
import org.jetbrains.anko.internals.AnkoInternals

class WifiBoostResultActivity : BaseActivity() {

    /**
     * Back finishes the activity only while this is false, and the default super handling is never
     * invoked.
     */
    private var allowExit = false
    private var percent = 0
    private var fromGuidePage = false

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_boost_result
    }



    override fun initData() {
        val fl: FrameLayout = findViewById(R.id.fl_g_a)
        AdManager.showNativeAd(this, fl)
    }

    override fun onBackPressed() {
        if (!allowExit) {
            finish()
        }
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {

        PreferenceHelper.put("isFirst", true)
        StatusBarUtil.fitView(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setDarkMode(this, false)

        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        if (PreferenceHelper.get("isFirstInstallApp", true)) {
            // The back icon is hidden while the isFirstInstallApp preference is true, which is
            // also the default when it is unset.
            findViewById<ImageView>(R.id.im_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.im_back).visibility = View.VISIBLE
        }


        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickBinder.ClickCallback {
            override fun onClick() {
                // Tapping the header area takes the same path as the back key.
                onBackPressed()
            }
        })
        // Stored rather than only displayed, so openNextPage forwards the exact value the user
        // saw.
        percent = randomInt(11, 39)
        val textNumber: TextView = findViewById(R.id.tv_number)
        textNumber.text = "$percent%"
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_bottom_info), object : ClickBinder.ClickCallback {
            override fun onClick() {

                AdManager.showInterstitialThen(this@WifiBoostResultActivity) {
                    startBoost()
                }
            }
        })
    }

    fun startBoost() {
        val tvCommit: TextView = findViewById(R.id.tv_commit)
        // The label changes before the dialog opens; the next page opens only from the dialog's
        // finish callback.
        tvCommit.text = "提速中"
        val dialog = ScanDialog(this, 0)
        dialog.callback = object : ScanDialog.OnFinishListener {
            override fun onFinish() {
                openNextPage()

            }
        }
        dialog.show()
    }

    private fun openNextPage() {

        // The guide flag is forwarded unchanged from the intent that opened this screen, and
        // finish follows so back does not return here.
        AnkoInternals.internalStartActivity(this,
            StatusResultActivity::class.java,
            arrayOf(Pair("from_statu", 10),
                Pair("ifFromGuidePage", fromGuidePage),
                Pair("number", percent)))

        allowExit = false
        finish()
    }
}
