/*
 * Shows a dialog the user cannot cancel, whose message carries two tappable titles that each open
 * an agreement page through WebUtil. It hands the user's choice to the callback: agree goes to
 * onAgree, disagree to onDelay.
 */
package com.bs.wifi.cloud.ui.splash

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bs.wifi.cloud.R
import core.web.page.WebUtil

/** The first-run dialog asking the user to agree to the user agreement and privacy policy. */
object AgreementDialog {
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val text = activity.getString(R.string.agreement_dialog_message, activity.getString(R.string.app_name))
        val message = SpannableString(text)
        link(activity, message, "user_agreement", activity.getString(R.string.setting_user))
        link(activity, message, "privacy_agreement", activity.getString(R.string.setting_privacy))
        // Not cancelable, so Back and outside taps cannot close it; only the two buttons end it.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_dialog_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.agreement_agree) { _, _ -> callBack.onAgree() }
            .setNegativeButton(R.string.agreement_disagree) { _, _ -> callBack.onDelay() }
            .show()
        // Set after show(), since the message view exists only then; without it the spans are
        // drawn but do not react to taps.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Makes "《[title]》" in [message] open the page whose address is stored under [key]. */
    private fun link(activity: Activity, message: SpannableString, key: String, title: String) {
        val linkText = "《$title》"
        // The formatted message must contain the bracketed title, and only its first occurrence is
        // linked.
        val start = message.indexOf(linkText)
        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = WebUtil.open(activity, key, title)
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
