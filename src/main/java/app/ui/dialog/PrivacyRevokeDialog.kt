/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement.
 * The base dialog takes its layout, width ratio and animations from the overridden getters.
 * initView wires the two buttons, loads a native ad into the frame and builds the notice text.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import core.ad.manager.AdManager
import core.util.common.ClickBinder
import com.bs.wifi.cloud.R
import com.text.span.SpanTextBuilder

class PrivacyRevokeDialog(mContext: Context) : BaseDialog(mContext) {
    /**
     * Assigned from the constructor argument in the init block. initView casts it to Activity for
     * the ad call, so a context that is not an Activity fails there with ClassCastException.
     */
    var hostContext: Context
    override fun initView() {
        val mTvSureLogout = findViewById<TextView>(R.id.tv_sure)
        val mTvCancleLogout = findViewById<TextView>(R.id.tv_cancel)
        ClickBinder.bind(mTvSureLogout) {
            // The callback runs before dismiss. With no callback set, confirm behaves like cancel.
            callback?.onConfirm()
            dismiss()
        }
        ClickBinder.bind(mTvCancleLogout) {
            dismiss()
        }
        val mFlGA = findViewById<FrameLayout>(R.id.fl_g_a)
        AdManager.showNativeAd(hostContext as Activity, mFlGA)

        val mTvContent = findViewById<TextView>(R.id.tv_content)
        val builder = SpanTextBuilder.from(mTvContent)
        builder.append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        // The app name is spliced in at three points between fixed text segments on the builder
        // bound to mTvContent.
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        builder.append(context.getString(com.umeng.umzid.R.string.app_name))
        builder.append("的服务。确定撤销?")
        builder.create()
    }

    var callback: OnConfirmListener? = null
    fun interface OnConfirmListener {
        fun onConfirm()
    }
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getInAnimation(): AnimatorSet? {
        return null
    }

    override fun getOutAnimation(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_revoke
    }

    init {
        hostContext = mContext
    }
}
