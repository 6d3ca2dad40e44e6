/*
 * Checks that AppRequestManager hands back AppRequestBuilder from load, asBitmap and downloadOnly,
 * and that it keeps default options as AppRequestOptions. The manager is built directly on Glide's
 * singleton, with a Lifecycle that ignores listeners and a request tree with no descendants.
 * Without a lifecycle, the manager is never started or stopped by an activity.
 */
package app.di.modules

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.request.RequestOptions
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppRequestManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Passing context explicitly builds the manager outside any Activity or Fragment.
     */
    private fun manager() = AppRequestManager(Glide.get(context), object : Lifecycle {
        override fun addListener(listener: LifecycleListener) {}
        override fun removeListener(listener: LifecycleListener) {}
    }, RequestManagerTreeNode { emptySet() }, context)

    @Test
    fun requestsComeBackAsAppRequestBuilderWithAppRequestOptions() {
        val manager = manager()
        // These plain RequestOptions are what the last assertion expects to find stored as
        // AppRequestOptions.
        manager.setDefaultRequestOptions(RequestOptions().override(64))
        // Nothing is fetched, because no target is given, and the reserved .invalid host never
        // resolves anyway.
        val builder = manager.load("https://example.invalid/a.png").centerCrop()
        assertTrue(builder is AppRequestBuilder<*>)
        assertTrue(manager.asBitmap() is AppRequestBuilder<*>)
        assertTrue(manager.downloadOnly() is AppRequestBuilder<*>)
        // plain RequestOptions handed in are stored as AppRequestOptions
        val field = com.bumptech.glide.RequestManager::class.java.getDeclaredField("requestOptions")
        // Reflection reads RequestManager's private requestOptions field; if Glide renames that
        // field, getDeclaredField throws NoSuchFieldException.
        field.isAccessible = true
        assertTrue(field.get(manager) is AppRequestOptions)
    }
}
