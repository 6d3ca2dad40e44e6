/*
 * Checks the scan dialog that FcwActivity shows on start. RxJava's computation scheduler is
 * swapped for a TestScheduler, so virtual time decides when the scan ends. After three seconds
 * nothing has been started. At four seconds the dialog is closed and an activity is started with
 * the extra from_statu set to 2.
 */
package com.features.screens.wifiboost

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bs.wifi.cloud.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FcwActivityTest {
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun scanDialogInDeviceModeRunsThenResult2Opens() {
        val scheduler = TestScheduler()
        // This must be set before the activity is built, so that the timer created during setup
        // runs on this scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val activity = Robolectric.buildActivity(FcwActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.lottie_fcwjc).visibility)
        assertEquals("防蹭网设备扫描中…", dialog.findViewById<TextView>(R.id.tv_tip).text.toString())
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        // Runs the work that the timer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).peekNextStartedActivity())
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("from_statu", -1))
    }
}
