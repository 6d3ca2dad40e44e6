/*
 * Shows a decision wheel with an editable title and four buttons: activity list, history, edit
 * title, and start a spin. initData restores the saved title and makes one placeholder bitmap per
 * color. It then creates wheelConfig and calls setupWheel, which loads options from
 * RecordRepository and applies the config to the wheel. The start button spins to a random
 * segment, and onRotateEnd stores the title and result through RecordRepository. Every ClickBinder
 * handler acts only inside AdManager.showInterstitialThen's callback, while a wheel click opens
 * ChoicePicker directly.
 */
package app.turntable

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bs.wifi.cloud.R
import com.decide.wheel.page.ActivityListActivity
import com.decide.wheel.page.HistoryActivity
import com.decide.wheel.page.widget.WheelView

import java.util.Random

import org.jetbrains.anko.startActivity

import app.ui.main.turntable.dialog.ChoicePicker
import app.ui.main.turntable.dialog.ChoiceDialog
import app.ui.main.turntable.data.RecordRepository
import app.ui.main.turntable.listener.RotateListener
import app.speedtest.ui.base.BaseFragment
import core.util.common.ClickBinder
import core.util.common.PreferenceHelper
import app.common.util.DensityHelper
import core.util.common.StatusBarUtil
import core.ad.manager.AdManager

class TurntableFragment : BaseFragment() {
    /**
     * Created once in initData and reused by every setupWheel call, which dereferences it with !!,
     * so it must be assigned before setupWheel runs.
     */
    private var wheelConfig: WheelView.Config? = null
    /**
     * Built on the first edit click with the title shown at that moment; later clicks reuse the
     * same dialog, so its starting text is not updated.
     */
    private var pickerDialog: ChoiceDialog? = null
    /**
     * Built on the first wheel click with the items array as it was then, and reused afterwards.
     */
    private var picker: ChoicePicker? = null
    /**
     * Six entries in an alternating pair; this size also sets how many bitmaps initData decodes.
     */
    private val colors: Array<Int> = arrayOf(
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
        Color.parseColor("#ffffff"),
        Color.parseColor("#EDF9FF"),
    )

    /**
     * Default options, used until RecordRepository.options() returns a non-empty array.
     */
    private var items: Array<String> = arrayOf(
        "徒步登山",
        "露营",
        "KTV",
        "烧烤",
        "看海",
        "看电影",
    )
    /**
     * Fallback title, replaced in initData by the value stored under "xwtq_decision_title" when
     * one exists.
     */
    private var activityTitle = "晴天做什么"

    /**
     * Filled in initData and handed to the config on each setupWheel call.
     */
    private var bitmaps: MutableList<Bitmap> = mutableListOf()

    override fun getLayoutId() = R.layout.main_fragment_turntable

    override fun initData() {
        // The stored title comes from a confirmed edit in ChoiceDialog.
        PreferenceHelper.getString("xwtq_decision_title")?.let {
            activityTitle = it
        }
        view!!.findViewById<TextView>(R.id.tv_turntable_activity).text = activityTitle

        // Six colors give six separate decodes of the same drawable.
        for (i in colors.indices) {
            bitmaps.add(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_turntable_default_icon
                )
            )
        }
        // The list is replaced by whatever rotateBitmaps returns, and that list is what setupWheel
        // passes on.
        bitmaps = WheelView.rotateBitmaps(bitmaps)

        wheelConfig =
            WheelView.Config()

        // Must follow the wheelConfig assignment above, or the !! in setupWheel throws.
        setupWheel()


        view!!.findViewById<WheelView>(R.id.wheel_sv_turntable)
            .setRotateListener(object :
                RotateListener {
                // The clicked position is ignored; the click only opens the picker.
                override fun onWheelClick(position: Int) {
                    if (picker == null) {
                        picker = ChoicePicker(requireActivity(), items)
                    }
                    // The listener is set again on every click, on the same reused picker.
                    picker!!.setListener(object : ChoicePicker.SpinEndListener {
                        override fun onSpinEnd() {
                            // Re-reads options from RecordRepository, so a non-empty saved set
                            // replaces the items on the wheel.
                            setupWheel()
                            picker?.dismiss()
                        }

                    })
                    picker!!.show()
                }

                override fun onRotateBefore(goImage: ImageView?) {
                }

                override fun onRotating(animator: ValueAnimator?) {
                }

                // The title is read from the label at the end of the spin, so an edit made during
                // a spin is what gets recorded.
                override fun onRotateEnd(position: Int, des: String) {
                    val title =
                        view!!.findViewById<TextView>(R.id.tv_turntable_activity).text.toString()
                    saveRecord(title, des)
                }


            })
    }

    override fun initView() {
        StatusBarUtil.fitView(
            requireActivity(), view!!.findViewById<RelativeLayout>(R.id.rl_turntable_top)
        )

        StatusBarUtil.setDarkMode(requireActivity(), false)
        view!!.findViewById<TextView>(R.id.tv_turntable_activities).let {
            ClickBinder.bind(
                it,
                object : ClickBinder.ClickCallback {
                    override fun onClick() {
                        // Navigation happens only inside the interstitial callback.
                        AdManager.showInterstitialThen(requireActivity()) {
                            requireActivity().startActivity<ActivityListActivity>()
                        }
                    }

                }
            )
        }

        view!!.findViewById<TextView>(R.id.tv_turntable_history).let {
            ClickBinder.bind(it, object : ClickBinder.ClickCallback {
                override fun onClick() {
                    AdManager.showInterstitialThen(requireActivity()) {
                        requireActivity().startActivity<HistoryActivity>()
                    }
                }
            })
        }

        view!!.findViewById<ImageView>(R.id.tv_turntable_activity_edit).let {
            ClickBinder.bind(it, object : ClickBinder.ClickCallback {
                override fun onClick() {
                    AdManager.showInterstitialThen(requireActivity()) {
                        if (pickerDialog == null) {
                            pickerDialog = ChoiceDialog(
                                requireActivity(),
                                view!!.findViewById<TextView>(R.id.tv_turntable_activity).text.toString()
                            )
                        }

                        pickerDialog!!.setConfirmListener(object : ChoiceDialog.ConfirmListener {
                            override fun onConfirm(content: String) {
                                // A second interstitial runs before the new title is stored and
                                // shown, and the dialog closes only after that.
                                AdManager.showInterstitialThen(requireActivity()) {
                                    PreferenceHelper.put("xwtq_decision_title", content)
                                    view!!.findViewById<TextView>(R.id.tv_turntable_activity).text =
                                        content
                                    pickerDialog?.dismiss()
                                }

                            }

                        })
                        pickerDialog!!.show()
                    }

                }

            })
        }
        view!!.findViewById<TextView>(R.id.tv_turntable_start_deciding).let {
            ClickBinder.bind(it, object : ClickBinder.ClickCallback {
                override fun onClick() {
                    AdManager.showInterstitialThen(requireActivity()) {
                        // The target passed to rotateTo is 1 to the current items count, one
                        // segment each.
                        val random = Random().nextInt(items.size) + 1
                        // With six items, nextInt(6) yields 0 to 5, so the target is 1 to 6.
                        view!!.findViewById<WheelView>(R.id.wheel_sv_turntable)
                            .rotateTo(random)
                    }
                }
            })
        }
    }

    // Stores the finished spin with today's date as "year-month-day".
    private fun saveRecord(title: String, content: String) {
        // year, month and day are joined as they are, with no zero padding.
        val data = RecordRepository.newItem()
        data.date = data.year().toString() + "-" + data.month() + "-" + data.day()
        data.title = title
        data.content = content
        RecordRepository.insert(data)
    }

    private fun setupWheel() {
        // Saved options replace the default items when there are any.
        if (RecordRepository.options().isNotEmpty()) {
            // options() is called twice; the second call supplies the array that is used.
            items = RecordRepository.options()
        }
        val config = wheelConfig!!
        // Colors, items and bitmaps are all set on the same shared config object before build.
        config.setColors(colors)
        config.setItems(items)
        config.setBitmaps(bitmaps)
        // Speed and duration are passed as raw numbers to the wheel's config.
        config.setSpeed(1)
        // One visible segment per item; colors and bitmaps repeat around the wheel.
        config.setVisibleCount(items.size)
        config.setDuration(100)
        config.setTextColor(Color.parseColor("#333333"))
        config.setTextSize(
            DensityHelper.dp(
                18f
            )
        )
        // build runs before setConfig hands the config to the wheel.
        config.build()
        view!!.findViewById<WheelView>(R.id.wheel_sv_turntable)
            .setConfig(wheelConfig)
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
