/*
 * Shows a single web page whose address comes from the launching intent's "url" extra, inside a
 * WebView with JavaScript on and caching off. Before loading, the view's cache, form data, history
 * and all cookies are wiped. The page title is copied into tv_title, certificate errors cancel the
 * load, and both the back key and the back icon close the screen rather than navigating backwards.
 */
package com.branotra.syru.web

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import com.bs.wifi.cloud.R
import com.branotra.syru.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    var url: String? = null
    var pendingUrl: String? = null  //只有在webview回来时才加载

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    // Extras are optional; with none, url stays null and nothing is loaded.
    override fun initData() {
        val bundle = intent.extras
        bundle?.let {
            readExtras(it)
        }

        initViews()
    }

    fun initViews() {
        StatusBarUtil.fitView(this, rl_top)
        StatusBarUtil.setDarkMode(this, true)

        setupWebView()
        // readExtras defaults url to an empty string, so a missing "url" extra also skips loading.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        }

        setupBackButton()
    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()
        if (!TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // Both flags are set to true every time this screen is paused.
        PreferenceHelper.put("isFirst", true)
        PreferenceHelper.put("isFirst1", true)
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // These are property initializers run during construction, so both clients exist before
        // this method can be called.
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = true
        settings.defaultFontSize = 12
        // Clearing happens before the first loadUrl, so that load starts without stored cache,
        // history or cookies.
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        // Passing null means no callback on completion; flush then writes the cookie store's
        // current state.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    fun readExtras(bundle: Bundle) {
        url = bundle.getString("url", "")
        bundle.getString("title", "")
    }

    override fun onPrepareContent(bundle: Bundle?) {
        // All setup happens in initData instead.
        return
    }

    fun setupBackButton() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen instead of stepping through WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish is called, yet the event still goes on to the superclass, whose result is
            // returned.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    //region internal classes
    val chromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, s: String?) {
            super.onReceivedTitle(view, s)
            // The title can be null.
            tv_title.text = s
        }
    }

    val webViewClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Cancelling refuses the certificate, so the page with the error does not load.
            handler.cancel()
        }
    }
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from tearing down the WebView is ignored, so onDestroy always returns
        // normally.
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch(e: Exception) {

        }

    }

    override fun finish() {
        super.finish()
    }
}
