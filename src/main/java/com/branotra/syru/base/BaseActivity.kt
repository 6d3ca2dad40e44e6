/*
 * Fixes the setup order for screens: the content view, then onPrepareContent with the saved state,
 * then initData.
 */
package com.branotra.syru.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout, then runs onPrepareContent and initData. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun onPrepareContent(bundle: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the hooks, so their view lookups find the layout.
        setContentView(getLayoutId())
        onPrepareContent(savedInstanceState)
        initData()
    }
}
