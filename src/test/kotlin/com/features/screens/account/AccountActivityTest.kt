/*
 * Drives AccountActivity under Robolectric. The add helper picks an account type, fills the name,
 * password and remarks fields, and taps save. The click helper then runs the main looper for 600
 * ms so that posted work settles before any check. The tests check that a saved row and its type
 * icon appear in a freshly built activity, and that a blank name is refused with a toast and lists
 * nothing. They also check that the row buttons copy to the clipboard, load a row back into the
 * form for editing, and delete it.
 */
package com.features.screens.account

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.bs.wifi.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AccountActivityTest {
    private fun open() = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

    private fun AccountActivity.add(type: Int, vararg fields: String) {
        val group = findViewById<RadioGroup>(R.id.rg_account_type)
        // type is a child index in the radio group, not a view id, so 2 checks the third button.
        group.check(group.getChildAt(type).id)
        listOf(R.id.et_account_name, R.id.et_account_password, R.id.et_account_remarks)
            .forEachIndexed { i, id -> findViewById<EditText>(id).setText(fields.getOrElse(i) { "" }) }
        click(findViewById(R.id.btn_account_save))
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun AccountActivity.rows() = findViewById<RecyclerView>(R.id.rv_account)

    /**
     * findViewHolderForAdapterPosition gives null for a row that isn't laid out, and the !! then
     * fails the test.
     */
    private fun AccountActivity.row(position: Int) = rows().findViewHolderForAdapterPosition(position)!!.itemView

    private fun AccountActivity.tap(position: Int, id: Int) = click(row(position).findViewById(id))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addedAccountIsListedWithItsIconAndKeptAcrossRestarts() {
        open().add(2, "alice", "secret", "forum")
        // A second open() builds a new activity, so this row comes from what was stored, not from
        // the first instance's list.
        val row = open().row(0)
        assertEquals("alice", row.text(R.id.tv_account_name))
        assertEquals("forum", row.text(R.id.tv_account_remarks))
        assertEquals(R.mipmap.ic_account_social, shadowOf(row.findViewById<ImageView>(R.id.iv_account_type).drawable).createdFromResId)
    }

    @Test
    fun emptyNameIsRefused() {
        val accounts = open()
        click(accounts.findViewById(R.id.btn_account_save))
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertEquals(0, accounts.rows().adapter!!.itemCount)
    }

    @Test
    fun rowClickIdsCopyEditAndDelete() {
        val accounts = open()
        accounts.add(0, "bob", "pw1")
        accounts.add(3, "home-wifi", "pw2")
        val clipboard = accounts.getSystemService(ClipboardManager::class.java)
        accounts.tap(0, R.id.tv_account_copy_name)
        assertEquals("bob", clipboard.primaryClip!!.getItemAt(0).text)
        accounts.tap(0, R.id.tv_account_copy_password)
        assertEquals("pw1", clipboard.primaryClip!!.getItemAt(0).text)

        accounts.tap(1, R.id.btn_account_edit)
        assertEquals("home-wifi", accounts.findViewById<EditText>(R.id.et_account_name).text.toString())
        // Saving while editing is expected to replace row 1 rather than add a third row, as the
        // next line asserts.
        accounts.add(3, "office-wifi", "pw3")
        assertEquals("office-wifi", accounts.row(1).text(R.id.tv_account_name))

        accounts.tap(0, R.id.btn_account_delete)
        // The count is read from a new activity, so it shows the deletion was stored.
        assertEquals(1, open().rows().adapter!!.itemCount)
    }
}
