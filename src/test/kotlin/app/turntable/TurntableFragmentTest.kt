/*
 * Tests the decision wheel through TurntableFragment in a bare activity, with RecordRepository as
 * the store the screen reads and writes. A spin must save one record holding the current title,
 * one of the options and today's date without zero padding. Saved options must replace the six
 * defaults on the wheel. The title dialog and the option picker must write back to storage. The
 * options and history screens must list exactly what is stored.
 */
package app.turntable

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.turntable.data.RecordRepository
import com.bs.wifi.cloud.R
import com.decide.wheel.page.ActivityListActivity
import com.decide.wheel.page.HistoryActivity
import com.decide.wheel.page.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TurntableFragmentTest {
    /**
     * The six options the wheel shows when none are saved; the spin test and the picker test rely
     * on this order.
     */
    private val defaults = listOf("徒步登山", "露营", "KTV", "烧烤", "看海", "看电影")

    /**
     * Each call builds a new activity and fragment, so calling it again shows what a fresh screen
     * loads from storage.
     */
    private fun host(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TurntableFragment()).commitNow()
        return activity
    }

    /**
     * Advances the main looper's fake clock, so delayed work such as the end of a spin can run.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startDecidingSpinsAndSavesRecord() {
        host().findViewById<View>(R.id.tv_turntable_start_deciding).performClick()
        // Ten seconds of fake time must be enough for a spin to stop and save its record.
        idle(10)
        val record = RecordRepository.records().single()
        val today = Calendar.getInstance()
        assertEquals("晴天做什么", record.title)
        assertTrue(record.content in defaults)
        // Calendar months start at 0, hence the +1; without padding, the fifth month is written 5,
        // not 05.
        assertEquals("${today.get(Calendar.YEAR)}-${today.get(Calendar.MONTH) + 1}-${today.get(Calendar.DAY_OF_MONTH)}", record.date)
    }

    @Test
    fun eightSavedOptionsAllStandOnTheWheelAndCanBeDrawn() {
        // The two extras are slots seven and eight, so they appear only if the wheel keeps more
        // than six options.
        val options = defaults + listOf("火锅", "散步")
        RecordRepository.saveOptions(options)
        val activity = host()
        // itemAt is 1-based here: slots 1 to 8 must hold the options in saved order.
        assertEquals(options, (1..8).map { activity.findViewById<WheelView>(R.id.wheel_sv_turntable).itemAt(it) })
        // 60 spins of 3 s each. If the eight slots were drawn evenly, the chance of never drawing
        // either extra would be 0.75^60, about 3e-8.
        repeat(60) {
            activity.findViewById<View>(R.id.tv_turntable_start_deciding).performClick()
            idle(3)
        }
        // Only the set of drawn contents matters, so duplicate results across spins collapse.
        val drawn = RecordRepository.records().map { it.content }.toSet()
        assertTrue(drawn.toString(), drawn.any { it == "火锅" || it == "散步" })
    }

    @Test
    fun titleDialogChangesAndKeepsTitle() {
        val activity = host()
        activity.findViewById<View>(R.id.tv_turntable_activity_edit).performClick()
        idle()
        val dialog = latestDialog()
        val found = ArrayList<View>()
        // Finds the edit field by the current title text; single() fails unless exactly one view
        // shows that text.
        dialog.window!!.decorView.findViewsWithText(found, "晴天做什么", View.FIND_VIEWS_WITH_TEXT)
        (found.single() as TextView).text = "周末做什么"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("周末做什么", activity.findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
        // A second host() builds a new fragment, so a match here shows that the new title was
        // saved and not only displayed.
        assertEquals("周末做什么", host().findViewById<TextView>(R.id.tv_turntable_activity).text.toString())
    }

    @Test
    fun wheelTapOpensPickerAndWheelShowsSavedOptions() {
        val wheel = host().findViewById<WheelView>(R.id.wheel_sv_turntable)
        wheel.performClick()
        idle()
        val picker = latestDialog()
        // The test expects clicks on rows 0 and 1 to remove the first two defaults, leaving the
        // last four.
        picker.listView.performItemClick(null, 0, 0)
        picker.listView.performItemClick(null, 1, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val kept = defaults.drop(2)
        assertEquals(kept, RecordRepository.options().toList())
        // After the change, the wheel has four slots, holding the kept options in order.
        assertEquals(kept, (1..4).map { wheel.itemAt(it) })
    }

    @Test
    fun optionsAndHistoryScreensShowWhatIsStored() {
        RecordRepository.saveOptions(listOf("火锅", "散步"))
        // newItem builds a record that insert stores; the fields are filled inside apply before
        // the insert.
        RecordRepository.insert(RecordRepository.newItem().apply { title = "吃什么"; content = "火锅"; date = "2024-5-1" })
        val activity = host()
        activity.findViewById<View>(R.id.tv_turntable_activities).performClick()
        // Passing the started intent to buildActivity gives the options screen the same extras the
        // fragment sent.
        val options = Robolectric.buildActivity(ActivityListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(listOf("火锅", "散步"), rowTexts(options.findViewById(R.id.rv_turntable_options), R.id.tv_turntable_option_name))
        activity.findViewById<View>(R.id.tv_turntable_history).performClick()
        val history = Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_turntable_history)
        assertEquals(listOf("吃什么"), rowTexts(list, R.id.tv_turntable_history_title))
        assertEquals(listOf("火锅"), rowTexts(list, R.id.tv_turntable_history_content))
        assertEquals(listOf("2024-5-1"), rowTexts(list, R.id.tv_turntable_history_date))
    }

    /**
     * Reads only rows the RecyclerView has laid out as children, which is enough for these one-
     * and two-row lists.
     */
    private fun rowTexts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
