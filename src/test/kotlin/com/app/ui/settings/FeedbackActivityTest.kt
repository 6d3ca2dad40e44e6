/*
 * Fills in and submits FeedbackActivity in Robolectric. With BackendServer running, a valid
 * submission must close the screen, show a success toast and reach the server's AppRoutes.feedback
 * list. Content made only of whitespace must be refused on the device with a prompt toast, and the
 * screen must stay open.
 */
package com.app.ui.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bs.wifi.cloud.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.AppRoutes
import standin.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = BackendServer()

    /**
     * Runs after every test, including the one that never starts the server; clearing the property
     * lets later tests fall back to the built-in URL.
     */
    @After fun stop() { server.stop(); System.clearProperty("wifi.server.url") }

    private fun submit(content: String, contact: String): FeedbackActivity {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_content).setText(content)
        a.findViewById<EditText>(R.id.et_contact).setText(contact)
        a.findViewById<View>(R.id.tv_submit).performClick()
        return a
    }

    @Test
    fun feedbackIsSentToTheServerWhichKeepsIt() {
        // The server starts and its URL is set before the activity is built, so the submission
        // goes to it.
        System.setProperty("wifi.server.url", server.start())
        val a = submit("希望能导出测速记录", "qq 10001")
        // The reply takes real time, so this polls up to 250 times at 20 ms, about 5 s, idling the
        // main looper each time so the result can finish the activity.
        repeat(250) { if (!a.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(a.isFinishing)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // last() is the most recent submission, recorded as a map of the two fields.
        assertEquals(mapOf("content" to "希望能导出测速记录", "contact" to "qq 10001"), AppRoutes.feedback.last())
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val a = submit("   ", "")
        // No server is started here, so the refusal must come from a check on the device.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }
}
