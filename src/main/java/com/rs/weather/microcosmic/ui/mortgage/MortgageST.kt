package com.rs.weather.microcosmic.ui.mortgage

import java.io.Serializable

/**
 * A mortgage to compute: the repayment way ("等额本息" or "等额本金"), the business and the
 * provident-fund loan (amount in 10,000 yuan, yearly rate in percent; a pair is null when that loan
 * is not taken) and the term in years, all as entered.
 */
class MortgageST(
    val way: String,
    val businessAmount: String?,
    val businessRate: String?,
    val fundAmount: String?,
    val fundRate: String?,
    val years: String
) : Serializable
