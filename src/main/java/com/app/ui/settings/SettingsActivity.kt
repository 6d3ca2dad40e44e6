/*
 * Builds a settings screen that shows a native ad, wires each row to an action, and drives account
 * cancellation, agreement revocation, the push toggle and update checks. Nearly every row runs its
 * action only from the callback passed to AdManager.showInterstitialThen. An update check goes out
 * through the view model's checkUpdate, and its result comes back through the updateResult
 * observer registered in checkVersion. The two account-ending flows share one main-thread handler
 * and one logout runnable, which clears stored login data and exits the app three seconds after
 * confirmation.
 */
package com.app.ui.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bs.wifi.cloud.R
import com.app.ui.base.BaseVmActivity
import com.google.gson.Gson
import com.ui.viewmodel.MainUpdateViewModel
import com.umeng.analytics.MobclickAgent
import com.data.bean.UpdateRequest
import com.data.bean.VersionInfo
import core.util.common.ToastUtil
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.AppContext
import core.util.common.AppUtil
import com.icclkzixd.usncbua.ChannelUtil
import core.util.common.StatusBarUtil
import core.util.common.VersionUtil
import core.widget.dialog.AccountDialog
import app.ui.dialog.PrivacyRevokeDialog
import core.widget.dialog.UpdateDialog
import core.manager.state.LoginManager
import core.manager.state.SettingsManager
import core.ad.manager.AdManager
import core.web.page.WebUtil
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsActivity : BaseVmActivity<MainUpdateViewModel>() {


    /**
     * Created on first use and reused afterwards; it is shown only after the first-step delete
     * dialog is confirmed.
     */
    var cancelAccountDialog: AccountDialog? = null
    var updateDialog: UpdateDialog? = null

    var revokeAgreementDialog:PrivacyRevokeDialog? = null
    /**
     * Only request code 5 leads to refreshState; any other result goes to the superclass alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==5){
            refreshState()
        }
    }

    override fun onPause() {
        super.onPause()
        // Both flags are written as true on every pause, not only the first one.
        PreferenceHelper.put("isFirst",true)
        PreferenceHelper.put("isFirst1",true)
    }

    override fun initData() {
    }

    var deleteAccountDialog: AccountDialog? = null
    fun showCancelAccountDialog() {
        if (cancelAccountDialog == null) {
            cancelAccountDialog = AccountDialog(this, 1)
        }
        // The confirm listener is set again on each call, just before the dialog is shown.
        cancelAccountDialog!!.apply {
            setOnConfirmListener {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The toast's promise of three seconds matches this 3000 ms delay.
                handler.postDelayed(logoutTask, 3000)
            }
        }
        cancelAccountDialog!!.show()
    }

    /**
     * Bound to the main looper, so logoutTask and its exitApp call run on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())
    private  val logoutTask =  Runnable {
        // All pending callbacks are cleared first, so if logoutTask was posted twice, for example
        // by both dialogs within three seconds, the second queued copy is dropped and the exit
        // runs once.
        handler.removeCallbacksAndMessages(null)
        // 退出登录
        PreferenceHelper.put("login_token","")
        PreferenceHelper.put("is_login",false)
        PreferenceHelper.put("login_phone","")
        LoginManager.setLoggedIn(false)
        AppContext.get().exitApp()
    }


    fun refreshState(){

    }


    /**
     * 检查更新
     */
    override fun checkVersion() {
        // The JSON in configValue is parsed before status is checked. With status 1, a dialog
        // appears only when versionInfo and its versionId are non-null and needUpdate returns
        // true; otherwise a toast says the app is current. Status 1 with a missing versionInfo or
        // versionId shows nothing, and any status other than 1 shows the toast.
        viewModel?.updateResult?.observe(this) {
            val versionInfo = Gson().fromJson(it.configValue, VersionInfo::class.java)
            if (it.status == 1){
                if (versionInfo !=null  && versionInfo.versionId != null){
                    val currVersion = AppUtil.getVersionName()
                    val targVersion = versionInfo.versionId!!
                    val needUpdate = VersionUtil.needUpdate(currVersion,targVersion)
                    if (needUpdate) {
                        // Each of versionBody, downloadUrl and mustUpdate is force-unwrapped, so
                        // all of them must be non-null for the dialog to be built.
                        updateDialog =
                            UpdateDialog(
                                this, versionInfo.versionId!!,
                                versionInfo.versionBody!!,versionInfo.downloadUrl!!,versionInfo.mustUpdate!!
                            )
                        updateDialog!!.show()
                    } else ToastUtil.show("您已是最新版本")
                }
            }else {
                ToastUtil.show("您已是最新版本")
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun onPrepareContent(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"setting")
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        // The native ad is placed into fl_container before the rest of the screen is wired.
        AdManager.showNativeAd(this, flContainer)
        StatusBarUtil.fitView(this,findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setDarkMode(this,true)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val rl_setting:LinearLayout = findViewById(R.id.rl_setting)
        // The settings row is hidden, so it can never be tapped.
        rl_setting.visibility = View.GONE
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_about)) {
            // The About page opens only after the interstitial callback runs; the rows below
            // follow the same pattern.
            AdManager.showInterstitialThen(this@SettingsActivity) {
                MobclickAgent.onEvent(this,"gywm")
                startActivity<AboutActivity>()
            }
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_ys)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                WebUtil.open(this@SettingsActivity, "privacy_agreement", "隐私政策")
            }
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_user)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                WebUtil.open(this@SettingsActivity, "user_agreement", "用户协议")
            }
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_fb)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                MobclickAgent.onEvent(this,"yjfk")
                startActivity<FeedbackActivity>()
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_update)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                MobclickAgent.onEvent(this,"jcgx")

                // The response is not handled here; it arrives in the updateResult observer that
                // checkVersion sets up.
                val updateRequest = UpdateRequest()
                updateRequest.appSource = "yswf"
                updateRequest.channelName = ChannelUtil.getChannel(this)
                updateRequest.configKey = "version_message_info"
                viewModel.checkUpdate(updateRequest)

            }
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_sdk)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                WebUtil.open(this, "sdk_list_agreement", "第三方SDK列表")
            }
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_detailed)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                WebUtil.open(this, "detailed_list_agreement", "收集个人信息明示清单")
            }
        }

        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_delete)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                // Deleting an account takes two confirmations: first this dialog of type 0, then
                // showCancelAccountDialog with type 1, whose confirm schedules logoutTask.
                if (deleteAccountDialog == null) {
                    deleteAccountDialog = AccountDialog(this, 0)
                }
                deleteAccountDialog!!.setOnConfirmListener {
                    showCancelAccountDialog()

                }
                deleteAccountDialog!!.show()
            }
        }

        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_delete_user)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                if (revokeAgreementDialog == null) {
                    revokeAgreementDialog = PrivacyRevokeDialog(this)
                }
                // Confirming revocation reuses the same three-second logoutTask as account
                // cancellation.
                revokeAgreementDialog!!.callback = PrivacyRevokeDialog.OnConfirmListener {
                    Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    handler.postDelayed(logoutTask, 3000)
                }
                revokeAgreementDialog!!.show()
            }
        }

        // The stored push setting is applied before the listener below is attached, so restoring
        // the initial state does not trigger it.
        findViewById<CheckBox>(R.id.cb_switch).apply {
            isChecked = SettingsManager.getInstance().isPushEnabled
        }
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _,isChecked->
            AdManager.showInterstitialThen(this@SettingsActivity) {
                SettingsManager.getInstance().setPushEnabled(isChecked)
            }
        }
        refreshState()
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_beian)) {
            AdManager.showInterstitialThen(this@SettingsActivity) {
                WebUtil.openUrl(this, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        }

    }

    /**
     * Resolved through Koin's getViewModel extension, scoped to this activity.
     */
    override fun createViewModel(): MainUpdateViewModel {
        return getViewModel<MainUpdateViewModel>()
    }
}
