/*
 * Click handler that stores the member's id in selectedTeamEditId, then pushes "teamEdit", so the
 * id is set first.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.UserProfile
import com.drabetro.app.viewmodel.StoreViewModel

internal class TeamMemberEditClick(
    private val vm: StoreViewModel,
    private val member: UserProfile
) : () -> Unit {
    override fun invoke() {
        vm.selectedTeamEditId = member.id
        vm.push("teamEdit")
    }
}
