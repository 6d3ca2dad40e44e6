/*
 * Checks that the web screen loads its url extra into the WebView, copies the title the page
 * reports into the title bar, and finishes when the back view is tapped.
 */
package com.branotra.syru.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.bs.wifi.cloud.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @Test
    fun loadsTheGivenUrlShowsThePageTitleAndBackCloses() {
        val url = "http://127.0.0.1:18080/agreement/1"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", url)
        val a = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = a.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl is recorded by Robolectric's shadow without any request being made, so the
        // address need not be reachable.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The shadow returns the client the activity installed, so calling onReceivedTitle on it
        // plays the page reporting its title.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "隐私政策")
        assertEquals("隐私政策", a.findViewById<TextView>(R.id.tv_title).text.toString())
        a.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
    }
}
