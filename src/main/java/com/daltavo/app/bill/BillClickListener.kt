/*
 * Forwards each click to a new SaveBillAction, which ActionRunner.runGuarded runs with the
 * activity.
 */
package com.daltavo.app.bill

import android.view.View
import app.common.core.ActionRunner

class BillClickListener(val activity: BillEditActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        ActionRunner.runGuarded(activity,  SaveBillAction(this))
    }
}
