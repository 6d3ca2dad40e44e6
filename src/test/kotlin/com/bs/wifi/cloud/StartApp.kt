/*
 * Runs the app from its launch intent against a BackendServer, taps the positive button of any
 * alert dialog on the splash, then builds each started activity in turn until a screen starts
 * nothing. It prints the last screen's class and the shown, non-blank texts of its view tree. The
 * server url is a system property set for the run and cleared in finally.
 */
package com.bs.wifi.cloud

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bs.wifi.cloud.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.BackendServer
import java.time.Duration

/** START runner: launches the app, agrees as a user would, prints the screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer()
        System.setProperty("wifi.server.url", server.start())
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screen: Activity = Robolectric.buildActivity(SplashActivityZs::class.java, launch).setup().get()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            while (true) {
                // Each screen gets fifteen seconds of looper time to start the next;
                // nextStartedActivity is null if it did not, which ends the walk.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
                val next = shadowOf(screen).nextStartedActivity ?: break
                val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                screen = Robolectric.buildActivity(type, next).setup().get()
            }
            println("Screen: ${screen.javaClass.name}")
            printTexts(screen.window.decorView)
        } finally {
            server.stop()
            System.clearProperty("wifi.server.url")
        }
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
