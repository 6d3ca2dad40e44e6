/*
 * Checks that the suggestion text is not blank, then sends it with the contact through the view
 * model. When the view model posts a result, the screen shows that message and closes.
 */
package com.app.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bs.wifi.cloud.R
import com.app.ui.base.BaseVmActivity
import com.data.bean.FeedbackRequest
import com.ui.viewmodel.FeedbackViewModel
import core.util.common.ClickBinder
import core.util.common.StatusBarUtil
import core.util.common.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Sends a suggestion (text and contact) to the back end and shows its answer. */
class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    override fun getLayoutId() = R.layout.activity_feedback

    /**
     * BaseVmActivity calls this before super.onCreate, so viewModel is ready when onPrepareContent
     * runs.
     */
    override fun createViewModel() = getViewModel<FeedbackViewModel>()

    override fun onPrepareContent(bundle: Bundle?) {
        StatusBarUtil.fitView(this, findViewById(R.id.rl_top))
        StatusBarUtil.setDarkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText(R.string.setting_feedback)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val content = findViewById<EditText>(R.id.et_content)
        val contact = findViewById<EditText>(R.id.et_contact)
        ClickBinder.bind(findViewById(R.id.tv_submit)) {
            // The text is trimmed, so whitespace alone counts as empty and nothing is sent.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.show(getString(R.string.feedback_empty))
            } else {
                viewModel.submitFeedback(FeedbackRequest(text, contact.text.toString().trim()))
            }
        }
        // Any posted result closes the screen after its toast; the observer stops with this
        // activity's lifecycle.
        viewModel.feedbackResult.observe(this) {
            ToastUtil.show(it)
            finish()
        }
    }
}
