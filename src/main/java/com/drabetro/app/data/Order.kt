/*
 * Holds one placed order: its line items, integer money amounts, status, creation time, delivery
 * address and payment method.
 */
package com.drabetro.app.data

data class Order(
    val id: String, val phone: String, val items: List<OrderItem>,
    val subtotal: Int, val discount: Int, val deliveryFee: Int, val total: Int,
    val status: String, val createdAt: String, val address: String, val paymentMethod: String
)
