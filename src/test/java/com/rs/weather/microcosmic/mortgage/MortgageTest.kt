/*
 * Runs the main screen's mortgage tab end to end. It opens the tab, moves the pager with the three
 * loan buttons, fills a page's fields, picks a repayment way and taps start, then launches the
 * result screen that the tap started and splits its text into lines. Amounts are entered in units
 * of 10,000 元, rates in percent a year and terms in years, and the expected lines are worked from
 * those. The input test feeds bad values and checks the toast each one raises, and that no result
 * screen was ever started.
 */
package com.rs.weather.microcosmic.mortgage

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.mortgage.CheckNumST
import com.rs.weather.microcosmic.ui.mortgage.MortgageSTFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mortgage tab's three loan pages, both repayment ways, its checks and the result screen. */
class MortgageTest : AppTest() {
    /**
     * Set by openTab, which every test calls before start or pages.
     */
    private lateinit var main: Activity
    /**
     * Read fresh on each use from the fragment tagged tab3; it is indexed like the three loan
     * buttons: 0 business, 1 provident fund, 2 combination.
     */
    private val pages: List<View>
        get() = ((main as FragmentActivity).supportFragmentManager.findFragmentByTag("tab3") as MortgageSTFragment).mViews

    private fun openTab() {
        main = launchApp().get()
        // Removes the first-start intent, so the next nextStartedActivity read is the result
        // screen of a start.
        shadowOf(app).nextStartedActivity // the city picker of the first start
        main.findViewById<View>(R.id.tv_tab_mortgage).performClick()
        idle(300)
    }

    /** Shows [page] through its tab button, fills its fields in order, picks the way and taps start. */
    private fun start(page: Int, way: Int, vararg fields: Pair<Int, String>) {
        main.findViewById<View>(intArrayOf(R.id.mor_btn_business, R.id.mor_btn_provident_fund, R.id.mor_btn_combination)[page]).performClick()
        idle(300)
        // Fails early if the tab button did not move the pager to the page about to be filled.
        assertEquals(page, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val view = pages[page]
        view.findViewById<RadioGroup>(R.id.rb_way).check(way)
        for ((id, text) in fields) view.findViewById<EditText>(id).setText(text)
        view.findViewById<View>(intArrayOf(R.id.bt_start_1, R.id.bt_start_2, R.id.bt_start_3)[page]).performClick()
        idle(2000) // the start buttons drop taps within 2 s
    }

    /** The lines of the result screen that the last start opened. */
    private fun result(name: String? = null): List<String> {
        // Takes the oldest recorded intent, so each start that passes its checks must be followed
        // by exactly one result call to keep starts and screens paired.
        val activity = launch(shadowOf(app).nextStartedActivity).get()
        name?.let { screenshot(activity, it) }
        return activity.findViewById<TextView>(R.id.tv_mor_result).text.split("\n")
    }

    @Test
    fun mortgageTabToResult() {
        openTab()
        assertTrue(screenText(main).containsAll(listOf("房贷计算", "商业贷款", "公积金贷款", "组合贷款", "开始计算")))
        screenshot(main, "MortgageSTFragment")
        // 1,000,000 元 at 4.9 %/12 ≈ 0.40833 % a month over 360 months gives a level payment of
        // 5307.27; interest uses the unrounded payment: 5307.267… × 360 − 1,000,000 = 910616.19.
        start(0, EQUAL_INTEREST, R.id.et_mor_amount to "100", R.id.et_mor_rate to "4.9", R.id.et_mor_time to "30")
        assertEquals(
            listOf("还款方式：等额本息", "贷款总额：1000000.00元", "还款月数：360月", "每月月供：5307.27元",
                "支付利息：910616.19元", "还款总额：1910616.19元"),
            result("MortgageResultSTActivity")
        )
    }

    @Test
    fun formulasOfEachLoanAndWay() {
        openTab()
        // Equal principal: 1,000,000/360 = 2777.78 of principal plus 1,000,000 × 0.049/12 =
        // 4083.33 of interest gives 6861.11 in the first month; each month drops by 2777.78 ×
        // 0.049/12 = 11.34, and interest totals 4083.33 × 361/2 = 737041.67.
        start(0, EQUAL_PRINCIPAL, R.id.et_mor_amount to "100", R.id.et_mor_rate to "4.9", R.id.et_mor_time to "30")
        assertEquals(listOf("还款方式：等额本金", "贷款总额：1000000.00元", "还款月数：360月", "首月月供：6861.11元",
            "每月递减：11.34元", "支付利息：737041.67元", "还款总额：1737041.67元"), result())
        // the provident-fund page: 50万 at 3.25 % over 20 years
        start(1, EQUAL_INTEREST, R.id.et_mor_provident_fund_amount to "50", R.id.et_mor_provident_fund_rate to "3.25",
            R.id.et_mor_provident_fund_time to "20")
        assertEquals(listOf("还款方式：等额本息", "贷款总额：500000.00元", "还款月数：240月", "每月月供：2835.98元",
            "支付利息：180634.91元", "还款总额：680634.91元"), result())
        // the combination adds both loans, each at its own rate
        val both = arrayOf(R.id.et_mor_bus_amount to "100", R.id.et_mor_bus_rate to "4.9", R.id.et_mor_fund_amount to "50",
            R.id.et_mor_fund_rate to "3.25", R.id.et_mor_com_time to "30")
        start(2, EQUAL_INTEREST, *both)
        // 7483.30 is 5307.27 for the business loan plus 2176.03 for 500,000 at 3.25 % over 360
        // months.
        assertEquals(listOf("每月月供：7483.30元", "支付利息：1193987.57元"), result().filter { it.startsWith("每月") || it.startsWith("支付") })
        start(2, EQUAL_PRINCIPAL, *both)
        // First month: 1,500,000/360 = 4166.67, plus 4083.33 and 500,000 × 0.0325/12 = 1354.17 of
        // interest, gives 9604.17; the monthly drop is 11.34 + 3.76 = 15.10.
        assertEquals(listOf("贷款总额：1500000.00元", "首月月供：9604.17元", "每月递减：15.10元", "支付利息：981468.75元"),
            result().filter { it.startsWith("贷款") || it.startsWith("首月") || it.startsWith("每月") || it.startsWith("支付") })
    }

    @Test
    fun inputChecks() {
        assertTrue(listOf("30", "4.9", "0.5").all(CheckNumST::isNumber))
        assertFalse(listOf("", "1.2.3", "-1", "abc", "4,9").any(CheckNumST::isNumber))
        openTab()
        // Each row holds amount, rate and years for the business page with the toast it must
        // raise; a term of 0 counts as missing, 10000 is above the top amount and 0.5 is below the
        // bottom.
        val business = listOf(
            listOf("", "4.9", "30") to "请输入贷款金额！",
            listOf("100", "", "30") to "请输入利率！",
            listOf("100", "4.9", "0") to "请输入贷款年限！",
            listOf("100", "4.9.1", "30") to "输入的数字不合法！",
            listOf("10000", "4.9", "30") to "贷款金额最高为9999w元！",
            listOf("0.5", "4.9", "30") to "贷款金额最低为1w元！",
            listOf("100", "4.9", "31") to "贷款期限最高为30年！",
        )
        for ((values, toast) in business) {
            // zip pairs the three field ids with the row's values in the order start fills them.
            start(0, EQUAL_INTEREST, *listOf(R.id.et_mor_amount, R.id.et_mor_rate, R.id.et_mor_time).zip(values).toTypedArray())
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        start(1, EQUAL_INTEREST, R.id.et_mor_provident_fund_amount to "101", R.id.et_mor_provident_fund_rate to "3.25",
            R.id.et_mor_provident_fund_time to "20")
        assertEquals("公积金贷款金额最高为100w元！", ShadowToast.getTextOfLatestToast())
        // Only three of the five combination fields are filled; the empty fund amount is the one
        // the toast names.
        start(2, EQUAL_INTEREST, R.id.et_mor_bus_amount to "100", R.id.et_mor_bus_rate to "4.9", R.id.et_mor_fund_amount to "")
        assertEquals("请输入公积金贷款金额！", ShadowToast.getTextOfLatestToast())
        // None of the rejected inputs started a result screen, since openTab had already removed
        // the first-start intent.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private companion object {
        /**
         * Passed to RadioGroup.check, so they must equal the ids of the two buttons in rb_way; as
         * literals they hold only while the build assigns those ids.
         */
        const val EQUAL_INTEREST = 0x7f090240
        const val EQUAL_PRINCIPAL = 0x7f090241
    }
}
