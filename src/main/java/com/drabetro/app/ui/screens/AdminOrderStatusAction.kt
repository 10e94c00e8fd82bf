/*
 * Click callback that sets status on the order through the view model, but does nothing when
 * active is true.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Order
import com.drabetro.app.viewmodel.StoreViewModel

private class AdminOrderStatusAction(
    private val active: Boolean,
    private val vm: StoreViewModel,
    private val order: Order,
    private val status: String
) : () -> Unit {
    override fun invoke() {
        if (!active) vm.setOrderStatus(order.id, status)
    }
}
