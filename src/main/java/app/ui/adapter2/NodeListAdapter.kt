/*
 * Renders nodes as rows with an icon, the node label and a ping readout, and reports taps through
 * itemClickListener. convert takes the icon from the list type and the row's adapter position, and
 * labelList decides which of each icon pair is used. It then sets the ping text from the network
 * state and the item's select flag. Taps re-check the network and labelList: a listed label calls
 * itemClickListener, an unlisted one shows the custom toast, and no connection shows a plain
 * toast.
 */
package app.ui.adapter2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.recycler.adapter.core.BaseListAdapter
import app.data.util.LabelUtil
import app.util.common.ClickBinder
import app.util.common.NetworkUtil
import app.util.common.ToastUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.LabelItem
import com.data.model.NodeItem
import com.solrozo.pvmdkdx.AnimatedNumberView
import support.widget.text.TextViewHelper

/**
 * labelList and type are fixed at construction and read on every bind and every tap.
 */
public class NodeListAdapter(mContext: Context, list: List<LabelItem>, type: Int) : BaseListAdapter<NodeItem, BaseViewHolder>(2131493051) {

    private var context: Context
    public val labelList: List<LabelItem>
    public val type: Int
    /**
     * Set by the owner. While it is null, taps on a listed row do nothing. It receives the adapter
     * position at tap time and the bound item.
     */
    public var itemClickListener: ((Int, NodeItem) -> Unit)? = null

    init {
        this.context = mContext
        this.labelList = list
        this.type = type
    }

    override fun convert(holder: BaseViewHolder, item: NodeItem) {
        var layClick = holder.getView<LinearLayout>(2131296645)
        var imgIcon = holder.getView<AppCompatImageView>(2131296527)
        var txtName = holder.getView<AppCompatTextView>(2131297080)
        var pingText = holder.getView<AnimatedNumberView>(2131297092)
        pingText.setScaleNumber(2)
        // label must be non-null, or !! throws NullPointerException. isLab picks the first id of
        // each pair below.
        var isLab = LabelUtil.containsLabel(item.label!!, this.labelList)
        // The icon set depends on the list type and the position; items whose label is in labelList get the first variant
        when (this.type) {
            // Type 1 covers positions 0–11, type 2 covers 0–12 and type 3 covers 0–11. Other
            // positions, and any type besides 1, 2 or 3, set no image, so a recycled row keeps its
            // old icon.
            1 -> when (holder.adapterPosition) {
                0 -> imgIcon.setImageResource(if (isLab) 2131558433 else 2131558445)
                1 -> imgIcon.setImageResource(if (isLab) 2131558434 else 2131558446)
                2 -> imgIcon.setImageResource(if (isLab) 2131558437 else 2131558449)
                3 -> imgIcon.setImageResource(if (isLab) 2131558438 else 2131558450)
                4 -> imgIcon.setImageResource(if (isLab) 2131558439 else 2131558451)
                5 -> imgIcon.setImageResource(if (isLab) 2131558440 else 2131558452)
                6 -> imgIcon.setImageResource(if (isLab) 2131558441 else 2131558453)
                7 -> imgIcon.setImageResource(if (isLab) 2131558442 else 2131558454)
                8 -> imgIcon.setImageResource(if (isLab) 2131558443 else 2131558455)
                9 -> imgIcon.setImageResource(if (isLab) 2131558444 else 2131558456)
                10 -> imgIcon.setImageResource(if (isLab) 2131558435 else 2131558447)
                11 -> imgIcon.setImageResource(if (isLab) 2131558436 else 2131558448)
            }
            2 -> when (holder.adapterPosition) {
                0 -> imgIcon.setImageResource(if (isLab) 2131558709 else 2131558722)
                1 -> imgIcon.setImageResource(if (isLab) 2131558710 else 2131558723)
                2 -> imgIcon.setImageResource(if (isLab) 2131558714 else 2131558727)
                3 -> imgIcon.setImageResource(if (isLab) 2131558715 else 2131558728)
                4 -> imgIcon.setImageResource(if (isLab) 2131558716 else 2131558729)
                5 -> imgIcon.setImageResource(if (isLab) 2131558717 else 2131558730)
                6 -> imgIcon.setImageResource(if (isLab) 2131558718 else 2131558731)
                7 -> imgIcon.setImageResource(if (isLab) 2131558719 else 2131558732)
                8 -> imgIcon.setImageResource(if (isLab) 2131558720 else 2131558733)
                9 -> imgIcon.setImageResource(if (isLab) 2131558721 else 2131558734)
                10 -> imgIcon.setImageResource(if (isLab) 2131558711 else 2131558724)
                11 -> imgIcon.setImageResource(if (isLab) 2131558712 else 2131558725)
                12 -> imgIcon.setImageResource(if (isLab) 2131558713 else 2131558726)
            }
            3 -> when (holder.adapterPosition) {
                0 -> imgIcon.setImageResource(if (isLab) 2131558748 else 2131558760)
                1 -> imgIcon.setImageResource(if (isLab) 2131558749 else 2131558761)
                2 -> imgIcon.setImageResource(if (isLab) 2131558752 else 2131558764)
                3 -> imgIcon.setImageResource(if (isLab) 2131558753 else 2131558765)
                4 -> imgIcon.setImageResource(if (isLab) 2131558754 else 2131558766)
                5 -> imgIcon.setImageResource(if (isLab) 2131558755 else 2131558767)
                6 -> imgIcon.setImageResource(if (isLab) 2131558756 else 2131558768)
                7 -> imgIcon.setImageResource(if (isLab) 2131558757 else 2131558769)
                8 -> imgIcon.setImageResource(if (isLab) 2131558758 else 2131558770)
                9 -> imgIcon.setImageResource(if (isLab) 2131558759 else 2131558771)
                10 -> imgIcon.setImageResource(if (isLab) 2131558750 else 2131558762)
                11 -> imgIcon.setImageResource(if (isLab) 2131558751 else 2131558763)
            }
        }
        txtName.setText(item.label)
        // Connected and selected animates from "0" to the item's speed with an "ms" postfix and a
        // dark colour, e.g. speed 42 counts up to 42. Connected but unselected shows "-ms" in
        // grey. Offline shows the timeout text in grey.
        if (NetworkUtil.isConnected()) {
            if (item.isSelect) {
                pingText.setDuration(1000)
                pingText.setPostfixString("ms")
                pingText.animateNumber("0", item.speed.toString())
                TextViewHelper.applyTextColor(pingText, Color.parseColor("#330000"))
            } else {
                pingText.setText("-ms")
                TextViewHelper.applyTextColor(pingText, Color.parseColor("#999999"))
            }
        } else {
            pingText.setText("超时")
            TextViewHelper.applyTextColor(pingText, Color.parseColor("#999999"))
        }
        // The callback reads holder.adapterPosition when tapped, not when bound, so the index
        // passed on matches the row's position at that moment.
        ClickBinder.bind(layClick, object : ClickBinder.ClickCallback() {
            override fun onClick() {
                if (NetworkUtil.isConnected()) {
                    // Network and label membership are checked again because either may have
                    // changed since bind.
                    if (LabelUtil.containsLabel(item.label!!, labelList)) itemClickListener?.invoke(holder.adapterPosition, item) else showNoNetworkToast()
                } else ToastUtil.show("当前无网络，请连接网络")
            }
        })
    }

    // Shows a long toast with a custom layout near the bottom of the screen
    fun showNoNetworkToast() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(2131492920, null)
        // The inflater comes from the stored context but the toast uses the application context.
        // The view sits 120 pixels above the bottom edge.
        val toast = Toast(context.getApplicationContext())
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setGravity(Gravity.BOTTOM, 0, 120)
        toast.setView(view)
        toast.show()
    }
}
