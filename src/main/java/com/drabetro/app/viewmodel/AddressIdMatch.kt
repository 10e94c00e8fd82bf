/*
 * Predicate for filtering addresses, true when an address's id equals the given id.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Address

class AddressIdMatch(private val id: String) : (Address) -> Boolean {
    override fun invoke(address: Address) = (address.id == id)
}
