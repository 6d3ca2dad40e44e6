package core.web.page

import android.content.Context
import android.content.Intent
import com.branotra.syru.web.WebActivity
import core.util.common.PreferenceHelper

/** Opens web pages in WebActivity. */
object WebUtil {
    /** Opens the URL stored under [key] (the splash stores the agreement pages' URLs). */
    @JvmStatic
    fun open(context: Context, key: String, title: String) = openUrl(context, PreferenceHelper.getString(key) ?: "", title)

    @JvmStatic
    fun openUrl(context: Context, url: String, title: String) {
        val intent = Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
        context.startActivity(intent)
    }
}
