/*
 * One report line giving the order count and integer revenue for a single period.
 */
package com.drabetro.app.data

data class ReportRow(val period: String, val orderCount: Int, val revenue: Int)
