/*
 * Holds a period's total order count and revenue, plus a list of per-period rows.
 */
package com.drabetro.app.data

data class Report(
    val period: String, val totalOrders: Int, val totalRevenue: Int, val rows: List<ReportRow>
)
