/*
 * Checks for an app update: the repository call runs on Dispatchers.IO, a Success result's
 * UpdateInfo goes to updateResult, and any other result only shows a toast.
 */
package com.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.MainUpdateRepository
import core.util.common.ToastUtil
import com.data.bean.UpdateInfo
import com.data.bean.UpdateRequest
import com.data.bean.result.CheckResult
import com.ui.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainUpdateViewModel(private val mainRepository: MainUpdateRepository) : BaseViewModel() {
    /**
     * checkUpdate leaves this untouched when the check fails.
     */
    val updateResult = MutableLiveData<UpdateInfo>()

    fun checkUpdate(body: UpdateRequest) = launch {
        when (val result = withContext(Dispatchers.IO) {
            mainRepository.checkUpdate(body)
        }) {
            is CheckResult.Success -> {
                updateResult.postValue(result.data)
            }
            else -> {
                ToastUtil.show("检查更新失败，请稍后重试")
            }
        }
    }
}
