/*
 * Offers a new version on the shared confirm layout. The title is formatted from update_title and
 * versionId, the body is shown as given, and the sure button opens url through an ACTION_VIEW
 * intent. When mustUpdate is true, back cannot cancel the dialog, the later button is hidden, and
 * the dialog stays open after the link opens, so the user cannot get past it.
 */
package core.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.bs.wifi.cloud.R

/** Offers a newer version; "update" opens its download URL. A must-update can't be put off. */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val body: String,
    private val url: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {
    override fun initView() {
        // setCancelable(false) also blocks dismissal by the back key or an outside touch.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.update_title, versionId)
        findViewById<TextView>(R.id.tv_content).text = body
        findViewById<TextView>(R.id.tv_sure).apply {
            setText(R.string.update_now)
            setOnClickListener {
                // Uri.parse does no validation; if no installed app handles the URL, startActivity
                // throws ActivityNotFoundException.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                if (!mustUpdate) dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_cancel).apply {
            setText(R.string.update_later)
            // GONE rather than INVISIBLE, so the hidden button also gives up its space in the
            // layout.
            visibility = if (mustUpdate) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
    }

    override fun getLayoutId() = R.layout.dialog_confirm
    override fun getWidthRatio() = 0.8f
    override fun getInAnimation(): AnimatorSet? = null
    override fun getOutAnimation(): AnimatorSet? = null
}
