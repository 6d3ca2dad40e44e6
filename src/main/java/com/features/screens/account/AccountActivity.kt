/*
 * Keeps a list of accounts, each with a type, name, password and remarks, stored as one JSON
 * string in preferences under KEY. The saved list is loaded into accounts when the screen is
 * prepared. After that, every change (a save from the form or a delete from a row) edits accounts
 * and then calls store, which rewrites the whole JSON and refreshes the adapter. The form works in
 * two modes set by fill: editing holds the row that saving replaces, or -1 when saving appends a
 * new account.
 */
package com.features.screens.account

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter2.AccountAdapter
import com.branotra.syru.base.BaseActivity
import com.bs.wifi.cloud.R
import com.data.model.AccountItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import core.util.common.StatusBarUtil
import core.util.common.ToastUtil

/** Saved accounts: add or edit one with the form on top; each row copies, edits or deletes. */
class AccountActivity : BaseActivity() {
    /**
     * In-memory list of accounts: the adapter rows, the editing index and the stored JSON all
     * refer to it.
     */
    private val accounts = mutableListOf<AccountItem>()
    private val adapter by lazy { AccountAdapter(this) }
    private val typeGroup by lazy { findViewById<RadioGroup>(R.id.rg_account_type) }
    private val nameInput by lazy { findViewById<EditText>(R.id.et_account_name) }
    private val passwordInput by lazy { findViewById<EditText>(R.id.et_account_password) }
    private val remarksInput by lazy { findViewById<EditText>(R.id.et_account_remarks) }

    /** The row the form edits, or -1 when the form adds a new account. */
    private var editing = -1

    override fun getLayoutId() = R.layout.activity_account

    override fun onPrepareContent(bundle: Bundle?) {
        StatusBarUtil.fitView(this, findViewById(R.id.rl_top))
        StatusBarUtil.setDarkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText(R.string.home_account)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // With nothing stored under KEY the list starts empty. The TypeToken gives Gson the
        // element type, so it builds AccountItem objects.
        PreferenceHelper.getString(KEY)?.let {
            accounts.addAll(Gson().fromJson<List<AccountItem>>(it, object : TypeToken<List<AccountItem>>() {}.type))
        }
        val list = findViewById<RecyclerView>(R.id.rv_account)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setData(accounts)
        // Each row's child clicks come here with the view's id and the row position, and
        // onRowClick dispatches on that id.
        adapter.onItemChildClick = { view, position -> onRowClick(view.id, position) }
        ClickBinder.bind(findViewById<Button>(R.id.btn_account_save)) { save() }
    }

    private fun save() {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtil.show(getString(R.string.account_name_empty))
            return
        }
        // The type is the position of the checked button among the group's children; for example,
        // the third button gives 2. fill later turns this number back into a button with
        // getChildAt.
        val type = typeGroup.indexOfChild(findViewById(typeGroup.checkedRadioButtonId))
        val item = AccountItem(type, name, passwordInput.text.toString(), remarksInput.text.toString())
        if (editing >= 0) accounts[editing] = item else accounts.add(item)
        // After a save, the form is cleared and put back into add mode, with the first type button
        // checked.
        fill(AccountItem(0, "", "", ""), -1)
        store()
    }

    private fun onRowClick(id: Int, position: Int) {
        val item = accounts[position]
        when (id) {
            R.id.tv_account_copy_name -> copy(item.name)
            R.id.tv_account_copy_password -> copy(item.password)
            R.id.btn_account_edit -> fill(item, position)
            // Deleting also resets the form, because an editing index taken before the removal
            // would then point at a different row.
            R.id.btn_account_delete -> {
                accounts.removeAt(position)
                fill(AccountItem(0, "", "", ""), -1)
                store()
            }
        }
    }

    /** Puts [item] in the form; saving then replaces row [position] (-1: adds a new one). */
    private fun fill(item: AccountItem, position: Int) {
        editing = position
        (typeGroup.getChildAt(item.type) as RadioButton).isChecked = true
        nameInput.setText(item.name)
        passwordInput.setText(item.password)
        remarksInput.setText(item.remarks)
    }

    private fun copy(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("account", text))
        ToastUtil.show(getString(R.string.account_copied))
    }

    private fun store() {
        // The whole list is rewritten under the same key that the loading code reads.
        PreferenceHelper.put(KEY, Gson().toJson(accounts))
        adapter.setData(accounts)
    }

    private companion object {
        const val KEY = "accountList"
    }
}
