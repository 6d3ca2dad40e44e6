/*
 * Checks the splash screen's start-up paths: the agreement dialog, storing agreement urls from a
 * BackendServer, refusal, going on to MNBFWYHGD, destruction before the delay, and the phone-state
 * permission by channel. start writes the CHANNEL meta-data into the package info before building
 * the activity. opened idles six seconds of looper time and returns the class name started, if
 * any.
 */
package com.bs.wifi.cloud.ui.splash

import android.Manifest
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.branotra.syru.MNBFWYHGD
import com.nqzjske.llnamqtt.AgreementStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import core.util.common.PreferenceHelper
import standin.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    private val mainScreen = MNBFWYHGD::class.java.name

    private fun start(channel: String = "official"): SplashActivityZs {
        val app = RuntimeEnvironment.getApplication()
        // The meta-data is replaced on the package info Robolectric serves, so it has to be set
        // before buildActivity for the splash to read this channel.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("CHANNEL", channel) }
        return Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun tap(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun opened(splash: SplashActivityZs): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstStartShowsAgreementDialog() {
        start()
        assertTrue(dialog().isShowing)
    }

    @Test
    fun agreementUrlsFromTheServerAreStored() {
        val server = BackendServer()
        System.setProperty("wifi.server.url", server.start())
        try {
            start()
            // The fetch is waited for in real time: each pass sleeps 20 ms while the last key is
            // missing, then idles to run posted callbacks, for about two seconds at most.
            repeat(100) {
                if (PreferenceHelper.getString("detailed_list_agreement") == null) Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val stored = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
                .map { PreferenceHelper.getString(it) }
            assertTrue(stored.toString(), stored.all { it!!.startsWith(System.getProperty("wifi.server.url")!!) })
            // Four distinct values mean each key got its own url, not one url copied to all.
            assertEquals(4, stored.toSet().size)
        } finally {
            server.stop()
            System.clearProperty("wifi.server.url")
        }
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = start()
        tap(BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeGoesOnToTheMainScreen() {
        val splash = start()
        tap(BUTTON_POSITIVE)
        assertTrue(AgreementStore.INSTANCE.isAgree())
        // Agreeing on the default official channel requests no permission.
        assertNull(shadowOf(splash).lastRequestedPermission)
        assertEquals(mainScreen, opened(splash))
    }

    @Test
    fun laterStartSkipsTheDialog() {
        AgreementStore.INSTANCE.saveAgreement(true)
        val splash = start()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(mainScreen, opened(splash))
    }

    @Test
    fun aSplashDestroyedBeforeItsDelayOpensNothing() {
        AgreementStore.INSTANCE.saveAgreement(true)
        // destroy runs right after setup, so the six idle seconds in opened must start nothing.
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().destroy().get()
        assertNull(opened(splash))
    }

    @Test
    fun permissionAskedOnLmChannelsOnceInTwoDaysNeverOnVivo() {
        AgreementStore.INSTANCE.saveAgreement(true)
        assertNull(shadowOf(start("vivolm")).lastRequestedPermission)
        val splash = start("huaweilm")
        val request = shadowOf(splash).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions)
        // After 500 ms the PermissionReasonDialog shows while the request is pending. A denied
        // result of -1 closes it, and the splash still goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val reason = ShadowDialog.getLatestDialog()
        assertTrue(reason is PermissionReasonDialog && reason.isShowing)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertFalse(reason.isShowing)
        assertEquals(mainScreen, opened(splash))
        // A further huaweilm start right after the last request asks for nothing.
        assertNull(shadowOf(start("huaweilm")).lastRequestedPermission)
    }
}
