/*
 * Exercises SettingsActivity against a local BackendServer whose URL is set in wifi.server.url
 * before each test. Each row must open its screen or its stored web page, and the update row must
 * show UpdateDialog only for a newer version and a toast otherwise. The push switch must persist
 * across restarts. Deleting the account or revoking the agreement must clear the login settings
 * and finish the activity three seconds later.
 */
package com.app.ui.settings

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ui.dialog.PrivacyRevokeDialog
import com.bs.wifi.cloud.R
import com.branotra.syru.web.WebActivity
import core.util.common.PreferenceHelper
import core.widget.dialog.AccountDialog
import core.widget.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.AppRoutes
import standin.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val server = BackendServer()
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val key = "version_message_info"
    /**
     * The server's original version config, kept so stop() can restore it; AppRoutes.configs
     * outlives each test, and two tests overwrite or remove this entry.
     */
    private val version = AppRoutes.configs[key]!!

    @Before fun start() { System.setProperty("wifi.server.url", server.start()) }

    @After fun stop() {
        server.stop()
        System.clearProperty("wifi.server.url")
        AppRoutes.configs[key] = version
    }

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun started(a: SettingsActivity) = shadowOf(a).nextStartedActivity.component!!.className

    /**
     * Moves the fake clock 600 ms first, so consecutive clicks are more than 500 ms apart and a
     * debounce like ClickBinder's does not drop them; the idle afterwards runs whatever the click
     * posted.
     */
    private fun click(view: View) { looper.idleFor(Duration.ofMillis(600)); view.performClick(); looper.idle() }

    private fun waitFor(check: () -> Boolean) {
        // Polls up to 250 times at 20 ms, about 5 s of real time, because server replies arrive on
        // real threads.
        repeat(250) { if (check()) return; Thread.sleep(20); looper.idle() }
        fail("timed out")
    }

    @Test
    fun aboutAndFeedbackRowsOpenTheirScreens() {
        val a = open()
        click(a.findViewById(R.id.rl_about))
        assertEquals(AboutActivity::class.java.name, started(a))
        click(a.findViewById(R.id.rl_fb))
        assertEquals(FeedbackActivity::class.java.name, started(a))
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Expects the about screen to show the build's version name 1.0.0.
        assertEquals("版本 1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun pageRowsOpenTheStoredUrlsAndTheRecordPage() {
        val a = open()
        // ll_beian has a key too, but the loop expects that row to open a fixed page instead of
        // its stored value.
        val rows = mapOf(R.id.rl_ys to "privacy_agreement", R.id.rl_user to "user_agreement", R.id.rl_sdk to
            "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement", R.id.ll_beian to "备案")
        for ((id, key) in rows) {
            // Each key gets its own local URL, so a row that opened another key's page would fail.
            PreferenceHelper.put(key, "http://127.0.0.1/$key")
            click(a.findViewById(id))
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            val url = if (id == R.id.ll_beian) "https://beian.miit.gov.cn/#/Integrated/recordQuery" else "http://127.0.0.1/$key"
            assertEquals(url, intent.getStringExtra("url"))
        }
    }

    @Test
    fun updateShowsDialogForNewerVersion() {
        // The config value is a JSON string. needUpdate("1.0.0", "1.2.0") compares [1,0,0] with
        // [1,2,0], finds 0 < 2 at the second part, and returns true.
        AppRoutes.configs[key] =
            """{"versionId":"1.2.0","versionBody":"修复测速","downloadUrl":"http://127.0.0.1/a","mustUpdate":false}"""
        click(open().findViewById(R.id.rl_update))
        // The dialog appears only after a server round trip, so the test waits instead of
        // asserting at once.
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.2.0", dialog.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("修复测速", dialog.findViewById<TextView>(R.id.tv_content).text)
    }

    @Test
    fun updateSaysLatestForSameVersionOrOtherStatusAndFailedForNoAnswer() {
        val a = open()
        val latest = "您已是最新版本"
        // Three cases: the config unchanged, the key removed, and the server stopped; the trailing
        // Unit gives the second lambda the same Unit result as the others.
        for ((case, toast) in listOf({} to latest, { AppRoutes.configs.remove(key); Unit } to latest, { server.stop() } to "检查更新失败，请稍后重试")) {
            case()
            // The first two cases expect the same text, so the reset keeps waitFor from matching
            // the previous case's toast.
            ShadowToast.reset()
            click(a.findViewById(R.id.rl_update))
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
        }
        // None of the three cases may open an update dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun pushSwitchIsKeptAcrossRestarts() {
        val box = open().findViewById<CheckBox>(R.id.cb_switch)
        assertTrue(box.isChecked)
        box.performClick()
        // A fresh activity reads the stored state, so an unchecked box here shows that the click
        // was saved.
        assertFalse(open().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }

    private fun assertLoggedOutAfter3s(a: SettingsActivity) {
        // At 2.9 s the activity must still be open; 200 ms more passes the 3 s mark.
        looper.idleFor(Duration.ofMillis(2900))
        assertFalse(a.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        // Cleared to empty strings rather than removed, since getString would return null for a
        // removed key.
        assertEquals("", PreferenceHelper.getString("login_token"))
        assertEquals("", PreferenceHelper.getString("login_phone"))
        assertFalse(PreferenceHelper.getBoolean("is_login"))
        assertTrue(a.isFinishing)
    }

    private fun logIn() {
        PreferenceHelper.put("login_token", "t")
        PreferenceHelper.put("is_login", true)
        PreferenceHelper.put("login_phone", "13800000000")
    }

    @Test
    fun deleteAccountAsksTwiceThenLogsOutAndExits() {
        logIn()
        val a = open()
        click(a.findViewById(R.id.rl_delete))
        // The cast fails if the row opened any other kind of dialog.
        val first = ShadowDialog.getLatestDialog() as AccountDialog
        click(first.findViewById(R.id.tv_sure))
        val second = ShadowDialog.getLatestDialog() as AccountDialog
        // Must be a new dialog for the second step, not the first one left open.
        assertNotSame(first, second)
        click(second.findViewById(R.id.tv_sure))
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertLoggedOutAfter3s(a)
    }

    @Test
    fun revokeAgreementLogsOutAndExits() {
        logIn()
        val a = open()
        click(a.findViewById(R.id.rl_delete_user))
        // Revoking uses its own PrivacyRevokeDialog, not AccountDialog.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyRevokeDialog
        click(dialog.findViewById(R.id.tv_sure))
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertLoggedOutAfter3s(a)
    }
}
