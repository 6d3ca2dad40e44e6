/*
 * Builds the speed test home screen: initView wires a pull-to-refresh layout and a set of
 * clickable entries, each of which goes through AdManager's interstitial call and opens its target
 * screen or web page only from that call's callback. onResume refreshes the stored download and
 * upload speed labels each time the fragment becomes visible. The "isFirst1" preference links the
 * two: initView sets it to true, and the next onResume shows a native ad in fl_container once and
 * clears it, so later resumes skip that ad until initView runs again.
 */
package app.speedtest.home

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import core.ad.manager.AdManager.showInterstitialThen as showAd
import core.ad.manager.AdManager.showNativeAd as showBannerAd
import core.ad.manager.AdManager
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import app.speedtest.ui.base.BaseFragment
import core.web.page.WebUtil
import com.bs.wifi.cloud.R
import com.features.screens.account.AccountActivity
import com.app.ui.settings.SettingsActivity
import com.branotra.syru.speedtest.SpeedTestActivity2
import com.branotra.syru.wifiboost.AntiHijackActivity
import com.branotra.syru.wifiboost.StatusResultActivity
import com.features.screens.wifiboost.FcwActivity
import com.branotra.syru.wifiboost.TrafficMonitorActivity
import com.app.ui.settings.FeedbackActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.startActivity

class SpeedTestFragment : BaseFragment() {

    // layout resource id
    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Every lookup here goes through requireView(), so this must run after the view is inflated; a
     * native ad is requested into the top layout on each call.
     */
    override fun initView() {
        // Must be set before onResume reads it, or the one-time native ad in fl_container never
        // appears.
        PreferenceHelper.put("isFirst1", true)
        AdManager.showNativeAd(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_main_top))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // The ad call gets an empty callback and finishRefresh runs right after it, so the
            // spinner closes without waiting for the ad.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                showAd(requireActivity()) {}
                refreshLayout.finishRefresh()
            }
        })


        // Every binding below follows one pattern: startActivity sits inside the callback passed
        // to showAd, so navigation happens only when showAd invokes it.
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_setting)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<SettingsActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<AppCompatTextView>(R.id.tv_start_speed)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<SpeedTestActivity2>()
            }

        }

        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_lljc)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<StatusResultActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_wlaq)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<TrafficMonitorActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_sjjw)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<AntiHijackActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_fcw)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<FcwActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_wish)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<FeedbackActivity>()
            }

        }
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.im_fun_account)) {
            showAd(requireActivity()) {
                requireActivity().startActivity<AccountActivity>()
            }

        }

        // 为备案号文本添加小手点击事件
        val beianLayout = requireView().findViewById<LinearLayout>(R.id.ll_beian)
        // Same pattern, but the callback opens a web page through WebUtil instead of starting an
        // activity.
        ClickBinder.bind(beianLayout) {
            showAd(requireActivity()) {
                // 跳转到备案网页
                val url = "https://beian.miit.gov.cn/#/Integrated/recordQuery"
                WebUtil.openUrl(requireContext(), url, "备案")
            }
        }


    }

    override fun initData() {
    }


    /**
     * Both speeds are read again on every resume, so values saved elsewhere show up after
     * returning to this screen.
     */
    override fun onResume() {
        super.onResume()
        PreferenceHelper.getString("downSpeed").let {
            // For example, a stored "12.5" gives "下载12.5mb/s", while a null or empty value leaves
            // only the label and unit.
            if (it.isNullOrEmpty())
                requireView().findViewById<AppCompatTextView>(R.id.tv_speed_down).setText("下载mb/s")
            else
                requireView().findViewById<AppCompatTextView>(R.id.tv_speed_down).setText("下载${it}mb/s")
        }

        PreferenceHelper.getString("upSpeed").let {
            if (it.isNullOrEmpty())
                requireView().findViewById<AppCompatTextView>(R.id.tv_speed_up).setText("上传mb/s")
            else
                requireView().findViewById<AppCompatTextView>(R.id.tv_speed_up).setText("上传${it}mb/s")
        }

        // A missing key is treated here as false, so no banner appears until initView has set the
        // flag.
        if (PreferenceHelper.getBoolean("isFirst1")) {
            // The flag is cleared before the ad call, so a later resume skips this ad even if the
            // call throws.
            PreferenceHelper.put("isFirst1", false)
            // This is the same AdManager.showNativeAd used in initView, imported under another
            // name and aimed here at fl_container.
            showBannerAd(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.fl_container)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
