/*
 * Runs the launch sequence: it gets agreement consent, initialises SDKs, fetches remote
 * configuration, may request the phone-state permission, then shows up to two splash resources
 * before opening MNBFWYHGD and finishing. Two paths run side by side and meet through the
 * isGetLASwitch and isLoaSplash flags: config fetching ends in callComplete and
 * getAllConfigFinish, while consent and permission end in next, and whichever finishes second
 * starts loadSplash(0). mGoMainTask on mHandler and the timers on splashTimeoutHandler are
 * fallbacks that push on to openHome if a step stalls, and openHome runs its body only once.
 * Channel names from ChannelUtil choose the branches: channels ending in "lm" fetch config in
 * getZMAllConfig, the others in getOtherChannelsConfig.
 */
package com.bs.wifi.cloud.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.androidx.basis.BasisTask
import com.androidx.basis.fore.linser.NetListener
import com.androidx.basis.fore.linser.OaidListener
import com.androidx.media.ContentProvider
import com.androidx.provider.callback.ClassifyListener
import com.androidx.provider.callback.ResourceCallback
import com.androidx.provider.luck.LuckWork
import com.androidx.provider.tools.LuckResult
import com.androidx.utils.PlateMmkvUtils
import com.bs.wifi.cloud.R
import com.branotra.syru.MNBFWYHGD
import com.branotra.syru.base.BaseActivity
import com.gykeigdo.toae.MNBFWYHGP
import core.util.common.PreferenceHelper
import com.icclkzixd.usncbua.ChannelUtil
import com.ihagxz.qbqsz.ApiClient
import com.nqzjske.llnamqtt.AgreementStore
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
    /**
     * Screen index read from the launching intent in next and passed on by openHome as the "index"
     * extra.
     */
    private var index = 0
    /**
     * Stays false on every path except the oaid one, so getOtherChannelsConfig normally fetches
     * config itself.
     */
    var isRequest = false

    private var permissionDialog: PermissionReasonDialog? = null
    /**
     * Holds only mGoMainTask; most steps that give up remove the earlier post before reposting, so
     * one pending post decides when home opens.
     */
    private val mHandler = Handler()
    /**
     * Becomes true once LuckResult.init in callComplete reports success; next reads it to decide
     * whether the splash can load at once.
     */
    private var isGetLASwitch: Boolean? = false
    /**
     * Set true when next runs before config has finished, telling getAllConfigFinish to start the
     * splash itself: next first gives isLoaSplash true, and a later success calls loadSplash(0).
     */
    private var isLoaSplash: Boolean? = false
    private val mGoMainTask = Runnable {
        openHome(index)
    }
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.fltq_pymqu

    override fun initData() {
    }

    /**
     * When BasisTask.exeTaskEventResultBoolen(null, 5) is already true, the agreement is saved and
     * the flow continues without any dialog.
     */
    override fun onPrepareContent(savedInstanceState: Bundle?) {
        getAgreementList()
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            AgreementStore.INSTANCE.saveAgreement(true)
            initsdk()
            getZMAllConfig()
            checkAndRequestPermission()
        } else {
            // Channels "xxl" and "xxl-ss" skip the oaid lookup and go straight to agreeDialog; the
            // others wait for the oaid first.
            if (!(ChannelUtil.getChannel(this) == "xxl" || ChannelUtil.getChannel(this) == "xxl-ss")) {
                BasisTask.getOaid(object : OaidListener {
                    override fun onResult(oaid: String?) {
                        // A null or empty oaid skips the fetch here; getZMAllConfig still fetches
                        // for "lm" channels, and getOtherChannelsConfig fetches later for the
                        // rest.
                        if (oaid == null || oaid.isEmpty()) {
                            getZMAllConfig()
                            agreeDialog()
                        } else {
                            BasisTask.getConfAll(object : NetListener() {
                                override fun onFinish() {
                                    // Marks that getConfAll already ran, so getOtherChannelsConfig calls
                                    // callComplete directly instead of fetching again.
                                    isRequest = true
                                    getZMAllConfig(true)
                                    // Checked again after the fetch completes; a true result
                                    // bypasses the agreement dialog as in the first branch.
                                    if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
                                        AgreementStore.INSTANCE.saveAgreement(true)
                                        initsdk()
                                        checkAndRequestPermission()
                                    } else {
                                        agreeDialog()
                                    }
                                }
                            })
                        }
                    }
                })
            } else {
                agreeDialog()
            }
        }
    }

    /**
     * SDK init is skipped for channels ending in "lm".
     */
    fun initsdk() {
        val channel = ChannelUtil.getChannel(this@SplashActivityZs)
        if (!channel.endsWith("lm")) {
            (MNBFWYHGP.CONTEXT as MNBFWYHGP).initSDK()
        }
    }

    fun agreeDialog() {
        if (AgreementStore.INSTANCE.isAgree()) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(
                this@SplashActivityZs, object : AgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        BasisTask.setAgree(true)
                        AgreementStore.INSTANCE.saveAgreement(true)
                        val channel = ChannelUtil.getChannel(this@SplashActivityZs)
                        if (!channel.endsWith("lm")) {
                            // On "vivo" or "honor" channels, SDK init also needs both BasisTask
                            // switches on; other non-"lm" channels init unconditionally. The click
                            // is uploaded only when the "agreementDialogIsClick" flag in
                            // PlateMmkvUtils is true.
                            if (ChannelUtil.getChannel(this@SplashActivityZs)
                                    .contains("vivo") || ChannelUtil.getChannel(this@SplashActivityZs)
                                    .contains("honor")
                            ) {
                                if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                                    if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                        BasisTask.uploadClickPriAgree()
                                    }
                                    (MNBFWYHGP.CONTEXT as MNBFWYHGP).initSDK()
                                }
                            } else {
                                if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                    BasisTask.uploadClickPriAgree()
                                }
                                (MNBFWYHGP.CONTEXT as MNBFWYHGP).initSDK()
                            }
                            if (ChannelUtil.getChannel(this@SplashActivityZs) == "xxl" || ChannelUtil.getChannel(
                                    this@SplashActivityZs
                                ) == "xxl-ss"
                            ) {
                            }
                        }
                        // Runs for every channel once agreed, leading on to getOtherChannelsConfig
                        // and next.
                        checkAndRequestPermission()
                    }

                    // onDelay finishes the activity without calling checkAndRequestPermission, so
                    // next and the splash never run.
                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }

    /**
     * Stores agreement URLs by protocolType: 1 privacy, 2 user, 7 SDK list, 8 detailed list; other
     * types are ignored. Any exception is swallowed, leaving previously stored URLs in place, and
     * nothing else in the launch flow waits for this call.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiservice =
                    ApiClient(1).getService()
                val response = apiservice.getAgreementConfig()
                if (response.code == 200 && response.data != null) {
                    for (chartBean in response.data!!) {
                        if (chartBean != null && chartBean.protocolType == 1) {
                            PreferenceHelper["privacy_agreement"] =
                                chartBean.protocolUrl
                        }
                        if (chartBean != null && chartBean.protocolType == 2) {
                            PreferenceHelper["user_agreement"] =
                                chartBean.protocolUrl
                        }
                        if (chartBean != null && chartBean.protocolType == 7) {
                            PreferenceHelper["sdk_list_agreement"] =
                                chartBean.protocolUrl
                        }
                        if (chartBean != null && chartBean.protocolType == 8) {
                            PreferenceHelper["detailed_list_agreement"] =
                                chartBean.protocolUrl
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * Called once consent and any permission request are done.
     */
    fun next() {
        permissionDialog?.dismiss()
        setReportAndBj()
        findViewById<LottieAnimationView>(R.id.pod_jbuhf_cnyxed_jwffxna).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.pod_jbuhf_cnyxed_jwffxna).playAnimation()
        index = intent.getIntExtra("index", 0)
        // Fallback that opens home after 5 s unless a later step removes or replaces this post, as
        // loadSplash does.
        mHandler.postDelayed(mGoMainTask, 5000)
        // If config has already finished, the splash starts now, or the fallback shrinks to 2 s
        // when the switches are off; otherwise isLoaSplash defers the start to getAllConfigFinish.
        if (isGetLASwitch!!) {
            isLoaSplash = false
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash(0)
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }

    /**
     * Acts only on channels ending in "lm"; getOtherChannelsConfig covers the others. With _request true
     * the config was already fetched and is not requested again.
     */
    fun getZMAllConfig(_request: Boolean = false) {
        val channel = ChannelUtil.getChannel(this@SplashActivityZs)
        if (channel.endsWith("lm")) {
            if (_request) {
                callComplete()
            } else {
                BasisTask.getConfAll(object : NetListener() {
                    override fun onFinish() {
                        callComplete()
                    }
                })
            }
        }
    }

    /**
     * Counterpart of getZMAllConfig for channels not ending in "lm". It is called from
     * checkAndRequestPermission, so for these channels config loads only after consent; with
     * isRequest true the oaid path's earlier fetch is reused.
     */
    private fun getOtherChannelsConfig() {
        val channel = ChannelUtil.getChannel(this@SplashActivityZs)
        if (!channel.endsWith("lm")) {
            if(!isRequest){
                BasisTask.getConfAll(object : NetListener() {
                    override fun onFinish() {
                        callComplete()
                    }
                })
            }else{
                callComplete()
            }
        }
    }

    /**
     * Ends both config paths. LuckResult.init runs only when both switches are on, and only its
     * success allows the splash; every other outcome shortens the fallback to 2 s, so home opens
     * without a splash.
     */
    private fun callComplete() {
        BasisTask.uploadLaunchAndBj()
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            ((MNBFWYHGP.CONTEXT) as MNBFWYHGP).initWork()
        }
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            LuckResult.init(
                applicationContext,
                object : ClassifyListener {
                    override fun success() {
                        getAllConfigFinish()
                    }

                    override fun error(msg: String?) {
                        mHandler.removeCallbacks(mGoMainTask)
                        mHandler.postDelayed(mGoMainTask, 2000)
                    }
                })
        } else {
            mHandler.removeCallbacks(mGoMainTask)
            mHandler.postDelayed(mGoMainTask, 2000)
        }
        ContentProvider.getTime()
    }

    /**
     * Counterpart of next: whichever of the two runs second starts loadSplash(0).
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash!!) {
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash(0)
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }

    private fun setReportAndBj() {
        BasisTask.exeTaskEventResultBoolen(null, 5)
    }

    /**
     * Guards openHome so only the first of its callers (mGoMainTask, the splash timeouts, onClose)
     * starts the home screen.
     */
    private var isOpen = true
    private fun openHome(index: Int) {
        if (isOpen) {
            isOpen = false
            (MNBFWYHGP.CONTEXT).sendBroadcast(Intent("clearactivity_action"))
            val intent = Intent(this@SplashActivityZs, MNBFWYHGD::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Set by any shown splash of either type; if none showed, closing the second splash falls back
     * to a 2 s delay instead of opening home at once.
     */
    private var isShowSplash = false
    /**
     * Type of the latest loadSplash call; the type < splashType checks drop callbacks from an
     * earlier type.
     */
    private var splashType = 0

    /**
     * Type 0 uses the BASIS_TEN entry and type 1 the BASIS_ZERO entry, both shown in the
     * seiob_vquozg_wslz FrameLayout, and each type gets a 10 s timeout. Trace: type 0 never shows,
     * so at 10 s loadSplash(1) sets splashType to 1 and late type-0 callbacks are ignored; when
     * type 1 closes, home opens if anything showed.
     */
    private fun loadSplash(type: Int) {
        splashType = type
        // Removing the fallback leaves only the splash callbacks and timeouts to decide when home
        // opens.
        mHandler.removeCallbacks(mGoMainTask)
        LuckWork.loadS(
            this,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(if (type == 0) BasisTask.BASIS_TEN else BasisTask.BASIS_ZERO)),
            findViewById<FrameLayout>(R.id.seiob_vquozg_wslz), true,
            object : ResourceCallback {
                override fun onShow() {
                    // A first splash whose timeout already moved on to the second is ignored.
                    if (type < splashType) return
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }

                override fun onClose() {
                    if (type < splashType) return
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    // Closing the first splash moves on to the second; closing the second ends the
                    // splash stage.
                    if (type == 0) {
                        loadSplash(1)
                    } else {
                        if (isShowSplash) {
                            openHome(index)
                        } else {
                            mHandler.postDelayed(mGoMainTask, 2000)
                        }
                    }
                }
            })
        if (type == 0) {
            // While type 0 runs, the BASIS_ZERO entry is also loaded with no container and no
            // callback, so nothing here reacts to its result.
            LuckWork.loadS(
                this,
                BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ZERO)),
                null, true, null
            )
            splashTimeoutHandler.removeCallbacksAndMessages(null)
            splashTimeoutHandler.postDelayed({ loadSplash(1) }, 10000)
        } else {
            splashTimeoutHandler.removeCallbacksAndMessages(null)
            splashTimeoutHandler.postDelayed({ openHome(index) }, 10000)
        }
    }

    /**
     * Only permission requested; getPermissions returns this same array.
     */
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)

    fun getPermissions(): Array<String> {
        return permissions
    }

    fun checkAndRequestPermission() {
        getOtherChannelsConfig()
        val channel = ChannelUtil.getChannel(this@SplashActivityZs)
        if (channel.startsWith("vivo")) {
            next()
        } else {
            // For "lm" channels the request runs at most once every 2 × 24 × 60 × 60 × 1000 =
            // 172,800,000 ms after the stored "permission" time. With nothing stored, the default
            // of 0 makes the gap the whole current time, so it runs. The new time is stored before
            // the request, so an unanswered request still waits the full period.
            if (ChannelUtil.getChannel(this@SplashActivityZs)
                    .endsWith("lm") && Date().time - PreferenceHelper.getLong(
                    "permission", 0L
                ) > 2L * 24L * 60L * 60L * 1000L
            ) {
                PreferenceHelper["permission"] = Date().time
                // The reason dialog appears only the first time, since the flag is set right after
                // scheduling it 500 ms later.
                if (!PreferenceHelper.getBoolean("permissdialog_isShow")) {
                    permissionDialog = PermissionReasonDialog(
                        this@SplashActivityZs, "0"
                    )
                    Handler(Looper.getMainLooper()).postDelayed({ permissionDialog?.show() }, 500)
                    PreferenceHelper["permissdialog_isShow"] = true
                }
                val rxPermissions = RxPermissions(this@SplashActivityZs)
                // One combined result arrives for the array, and next runs whether or not the
                // permission was granted.
                rxPermissions.requestEachCombined(*permissions).subscribe { res ->
                    permissionDialog?.dismiss()
                    // A result before the delayed show leaves nothing for it to show.
                    permissionDialog = null
                    next()
                }
            } else {
                next()
            }
        }
    }

    /**
     * A separate handler, so clearing splash timeouts with removeCallbacksAndMessages(null) leaves
     * mGoMainTask pending on mHandler.
     */
    private val splashTimeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Clearing all three handlers stops any pending openHome or loadSplash from running after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        splashTimeoutHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    // 重写onKeyDown方法，屏蔽掉返回按键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
