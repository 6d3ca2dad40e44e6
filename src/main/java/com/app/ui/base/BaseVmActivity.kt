package com.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.branotra.syru.base.BaseActivity

/** A screen with one view model, made before the setup hooks run. */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun checkVersion() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        super.onCreate(savedInstanceState)
        checkVersion()
    }
}
