/*
 * One payment choice with an id and display label, enabled unless set otherwise.
 */
package com.drabetro.app.data

data class PaymentMethodOption(val id: String, val label: String, val enabled: Boolean = true)
