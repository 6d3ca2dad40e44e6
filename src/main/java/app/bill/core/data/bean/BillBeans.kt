package app.bill.core.data.bean

import java.io.Serializable
import java.math.BigDecimal

/** One month ("yyyy-MM") of bills; the stored list is kept in month order. */
class BillInfo : Comparable<BillInfo> {
    var date = ""
    var dayBill: DayBill? = null

    override fun compareTo(other: BillInfo) = date.compareTo(other.date)
}

/** A month's days and its totals (decimal strings). */
class DayBill {
    var items: MutableList<DayItem>? = ArrayList()
    var income = "0"
    var expend = "0"
}

/** One day ("yyyy-MM-dd") of bills and its totals. */
class DayItem {
    var id = 0L
    var date = ""
    var details: MutableList<BillDetail>? = ArrayList()
    var income = "0"
    var expend = "0"
}

/** One stored bill; type is "收入" or "支出", icon the category name the icon is picked by. */
class BillDetail {
    var id = 0L
    var type = ""
    var amount = "0"
    var date = ""
    var categoryId = ""
    var icon = ""
    var remark = ""
}

/** An edited bill handed back to the detail page; type 1 is income. */
class SingleBill : Serializable {
    var id = 0L
    var type: Int? = null
    var name: String? = null
    var amount: BigDecimal? = null
    var date: String? = null
    var categoryId = 0
    var icon: String? = null
    var remark: String? = null
}
