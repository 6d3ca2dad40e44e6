/*
 * Shows a result screen after one of several tools finishes, choosing the title, icon, two text
 * lines and two follow-up tiles from the integer extra "from_statu". onPrepareContent reads that
 * code once into fromStatus and fills the views. It then binds the back button and the two tiles,
 * whose handlers read the same field to pick the next activity, opened through
 * AdManager.showInterstitialThen. Every tile tap also closes this screen. A native ad is loaded
 * into fl_g_a last, whatever the code.
 */
package com.branotra.syru.wifiboost

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import core.ad.manager.AdManager
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import com.branotra.syru.speedtest.SpeedTestActivity
import com.branotra.syru.speedtest.SpeedTestActivity2
import core.util.common.randomInt
import java.util.Date
import org.jetbrains.anko.startActivity

class StatusResultActivity : BaseActivity() {
   /**
    * Written once in onPrepareContent and read later by both tile callbacks. The default of 1
    * means an intent without "from_statu" gets the code-1 screen and tile targets.
    */
   var fromStatus = 1
   override fun getLayoutId(): Int =
      R.layout.activity_status_result

   /**
    * Setup runs in a fixed order: status bar, preference flags, per-code view text, listeners,
    * then the native ad. Codes with no branch here (anything other than 1, 2, 3, 7, 8, 9 or 10)
    * leave the views as the layout inflated them.
    */
   public override fun onPrepareContent(savedInstanceState: Bundle?) {
      val rlComTitle = findViewById<RelativeLayout>(R.id.rl_com_title)
      StatusBarUtil.fitView(this, rlComTitle)
      StatusBarUtil.setDarkMode(this, false)
      fromStatus = intent.getIntExtra("from_statu", 1)
      // Code 5 only writes these two flags. It matches no later branch, so the layout defaults
      // stay on screen and a tile tap only finishes.
      if (fromStatus == 5) {
         PreferenceHelper.put("isFirst", true)
         PreferenceHelper.put("isFirst1", true)
      }
      // Code 1 sets no tile icons, so im_fun1 and im_fun2 keep their layout images while leading
      // to SpeedTestActivity2 and TrafficMonitorActivity.
      if (fromStatus == 1) {
         findViewById<TextView>(R.id.tv_common_title).setText("流量监控完成")
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_done)
         findViewById<TextView>(R.id.tv_text).setText("优化完成")
         // The percentage comes from randomInt(11, 39) on every launch; it is not a
         // measured value.
         findViewById<TextView>(R.id.tv_text1).text = Html.fromHtml("成功降低流量消耗<font color='#FFF385'><big>" + randomInt(11, 39) + "%</big></font>")
         // Store the guide timestamp at most once every 30 minutes
         if (Date().time - PreferenceHelper.getLong("guide_lljc_time") >= 1800000) {
            // The new timestamp becomes the baseline for the next 30-minute check. 1800000 ms is
            // 30 × 60 × 1000.
            PreferenceHelper.put("guide_lljc_time", System.currentTimeMillis())
         }
      } else if (fromStatus == 2) {
         findViewById<TextView>(R.id.tv_common_title).text = "防蹭网检测"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_fcw)
         findViewById<TextView>(R.id.tv_text).setText("处理成功")
         // A missing "deviceNum" extra shows 0 devices.
         val sucnum = intent.getIntExtra("deviceNum", 0)
         findViewById<TextView>(R.id.tv_text1).text = Html.fromHtml("已成功清理<font color='#ffffff'>${sucnum}台</font>蹭网设备")
         findViewById<ImageView>(R.id.im_fun1).setImageResource(R.mipmap.ic_fun_anti_hijack)
         findViewById<ImageView>(R.id.im_fun2).setImageResource(R.mipmap.ic_fun_network_check)
      } else if (fromStatus == 3) {
         findViewById<TextView>(R.id.tv_common_title).text = "手机降温"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_cool)
         findViewById<TextView>(R.id.tv_text).setText("降温完成")
         findViewById<TextView>(R.id.tv_text1).setText("CPU已冷却至正常状态")
         // Code 3 hides ll_fun and has no branch in either tile handler, so any tile tap under
         // code 3 reaches only finish().
         val llFun = findViewById<ConstraintLayout>(R.id.ll_fun)
         llFun.visibility = View.GONE
      } else if (fromStatus == 7) {
         findViewById<TextView>(R.id.tv_common_title).text = "信号增强"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_done)
         findViewById<TextView>(R.id.tv_text).text = "信号增强已开启"
         findViewById<TextView>(R.id.tv_text1).text = "刷视频玩游戏更畅快"
         // Store the guide timestamp at most once every 30 minutes
         if (Date().time - PreferenceHelper.getLong("guide_zqxh_time") >= 1800000) {
            PreferenceHelper.put("guide_zqxh_time", System.currentTimeMillis())
         }
         findViewById<ImageView>(R.id.im_fun1).setImageResource(R.mipmap.ic_fun_speedup)
         findViewById<ImageView>(R.id.im_fun2).setImageResource(R.mipmap.ic_fun_signal)
      } else if (fromStatus == 8) {
         findViewById<TextView>(R.id.tv_common_title).text = "WiFi保镖"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_done)
         findViewById<TextView>(R.id.tv_text).text = "WiFi保镖已开启"
         findViewById<TextView>(R.id.tv_text1).text = "持续保护WiFi信息安全"
         findViewById<ImageView>(R.id.im_fun1).setImageResource(R.mipmap.ic_fun_battery)
         findViewById<ImageView>(R.id.im_fun2).setImageResource(R.mipmap.ic_fun_speedup)
      } else if (fromStatus == 9) {
         findViewById<TextView>(R.id.tv_common_title).text = "电池修复"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_done)
         findViewById<TextView>(R.id.tv_text).text = "修复已完成"
         findViewById<TextView>(R.id.tv_text1).text = "定期修复可延长电池寿命"
         findViewById<ImageView>(R.id.im_fun1).setImageResource(R.mipmap.ic_fun_wifi_guard)
         findViewById<ImageView>(R.id.im_fun2).setImageResource(R.mipmap.ic_fun_battery)
      } else if (fromStatus == 10) {
         // The caller's "number" is shown as the speed gain without any check, and a missing extra
         // shows 0%. The second line's item count comes from randomInt(5, 10) rather than from
         // work done.
         val number = intent.getIntExtra("number", 0)
         findViewById<TextView>(R.id.tv_common_title).text = "网络加速"
         findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result_done)
         findViewById<TextView>(R.id.tv_text).text = Html.fromHtml("网络速度已提升<font color='#FFF385'><big>$number%</big></font>")
         findViewById<TextView>(R.id.tv_text1).text = Html.fromHtml("已完成<font color='#FFF385'><big>" + randomInt(5, 10) + "项</big></font>网络加速")
         findViewById<ImageView>(R.id.im_fun1).setImageResource(R.mipmap.ic_fun_signal)
         findViewById<ImageView>(R.id.im_fun2).setImageResource(R.mipmap.ic_fun_wifi_guard)
      }
      // Back closes the screen without an interstitial, unlike the tiles.
      findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
      // Each code's tile icon set above should match its destination here. For example, code 2
      // shows ic_fun_anti_hijack and opens AntiHijackActivity, and code 9 shows ic_fun_wifi_guard
      // and opens WifiBoostProgressActivity. Changing one without the other makes the tile
      // mislead.
      ClickBinder.bind(findViewById<ImageView>(R.id.im_fun1), object : ClickBinder.ClickCallback {
         override fun onClick() {
            if (fromStatus == 1) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SpeedTestActivity2>() }
            } else if (fromStatus == 2) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<AntiHijackActivity>() }
            } else if (fromStatus == 7) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SpeedupProgressActivity>() }
            } else if (fromStatus == 8) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<AbnormalPowerActivity>() }
            } else if (fromStatus == 9) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<WifiBoostProgressActivity>() }
            } else if (fromStatus == 10) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SignalBoostActivity>() }
            }
            // finish() runs right after showInterstitialThen is called, not after the ad. It also runs when
            // no branch matches, e.g. code 5, so a tap just closes the screen.
            finish()
         }
      })
      // Mirrors the first tile with the second icon. For example, code 7 shows ic_fun_signal and
      // opens SignalBoostActivity, and code 10 shows ic_fun_wifi_guard and opens
      // WifiBoostProgressActivity.
      ClickBinder.bind(findViewById<ImageView>(R.id.im_fun2), object : ClickBinder.ClickCallback {
         override fun onClick() {
            if (fromStatus == 1) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<TrafficMonitorActivity>() }
            } else if (fromStatus == 2) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SpeedTestActivity>() }
            } else if (fromStatus == 7) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SignalBoostActivity>() }
            } else if (fromStatus == 8) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<SpeedupProgressActivity>() }
            } else if (fromStatus == 9) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<AbnormalPowerActivity>() }
            } else if (fromStatus == 10) {
               AdManager.showInterstitialThen(this@StatusResultActivity) { startActivity<WifiBoostProgressActivity>() }
            }
            // As in the first tile, this runs straight after the interstitial call, whether or not
            // a branch matched.
            finish()
         }
      })
      // Runs for every code, including 5 and unknown ones, after the listeners are bound.
      AdManager.showNativeAd(this, findViewById<FrameLayout>(R.id.fl_g_a))
   }

   /**
    * Left empty; all screen setup happens in onPrepareContent.
    */
   public override fun initData() {}
}
