package com.bs.wifi.cloud.ui.splash

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bs.wifi.cloud.R

/**
 * Tells why the app asks for a permission while the system prompt is up. [type] "0" is the phone
 * state permission, the only one the splash asks for.
 */
class PermissionReasonDialog(activity: Activity, type: String) : AlertDialog(activity) {
    init {
        setTitle(R.string.permission_reason_title)
        setMessage(activity.getString(R.string.permission_reason_phone_state))
    }
}
