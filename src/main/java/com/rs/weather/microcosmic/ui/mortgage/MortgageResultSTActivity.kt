package com.rs.weather.microcosmic.ui.mortgage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import kotlin.math.pow

/**
 * Repayment of a MortgageST: the business and/or provident-fund loan, each at its own yearly rate,
 * over the same term, paid back "等额本息" (equal monthly payments) or "等额本金" (equal principal
 * parts, so the payment falls each month). The parts of a combined loan are summed.
 */
class MortgageResultSTActivity : WGBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_mortgage_result_st

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("计算结果")
    }

    override fun initData() {
        val st = intent.getSerializableExtra(KEY_MORTGAGE) as MortgageST
        // years must be a whole number: "30" gives 360 months, while "30.5" throws
        // NumberFormatException.
        val months = st.years.toInt() * 12
        // (principal in yuan, monthly rate) of each loan taken; amounts are entered in 10,000 yuan.
        val loans = listOf(st.businessAmount to st.businessRate, st.fundAmount to st.fundRate)
            .filter { it.first != null && it.second != null }
            .map { it.first!!.toDouble() * 10000 to it.second!!.toDouble() / 100 / 12 }
        // Example: 100 entered at 4.9 becomes a principal of 1,000,000 yuan at 0.049 / 12, about
        // 0.004083 per month.
        val principal = loans.sumOf { it.first }
        val equalPrincipal = st.way == "等额本金"
        var firstMonth = 0.0
        var decrease = 0.0
        var interest = 0.0
        for ((p, r) in loans) {
            if (equalPrincipal) {
                // With equal principal, month k pays p/n plus interest on the remaining p - (k -
                // 1)p/n. Month 1 therefore pays p/n + p*r.
                firstMonth += p / months + p * r
                // The balance drops by p/n each month, so the payment falls by p/n * r each month.
                decrease += p / months * r
                // Total interest is r*p*(n + (n - 1) + ... + 1)/n, which equals p*r*(n + 1)/2.
                interest += p * r * (months + 1) / 2
            } else {
                // This is the annuity formula, which divides by zero at rate 0, hence the plain
                // p/n in that case. Example: p 1,000,000, r 0.049/12 and n 360 give about 5307.27
                // a month.
                val monthly = if (r == 0.0) p / months else p * r * (1 + r).pow(months) / ((1 + r).pow(months) - 1)
                firstMonth += monthly
                interest += monthly * months - p
            }
        }
        val lines = mutableListOf(
            "还款方式：${st.way}",
            "贷款总额：${yuan(principal)}元",
            "还款月数：${months}月",
            (if (equalPrincipal) "首月月供：" else "每月月供：") + yuan(firstMonth) + "元"
        )
        if (equalPrincipal) lines.add("每月递减：${yuan(decrease)}元")
        lines.add("支付利息：${yuan(interest)}元")
        lines.add("还款总额：${yuan(principal + interest)}元")
        findViewById<TextView>(R.id.tv_mor_result).text = lines.joinToString("\n")
    }

    private fun yuan(value: Double) = String.format("%.2f", value)

    companion object {
        private const val KEY_MORTGAGE = "mortgage"

        fun actionStart(activity: Activity, st: MortgageST) {
            activity.startActivity(Intent(activity, MortgageResultSTActivity::class.java).putExtra(KEY_MORTGAGE, st))
        }
    }
}
