/*
 * Click handler that asks the view model to revoke the held member by id.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.UserProfile
import com.drabetro.app.viewmodel.StoreViewModel

internal class TeamMemberRevokeClick(
    private val vm: StoreViewModel,
    private val member: UserProfile
) : () -> Unit {
    override fun invoke() {
        vm.revokeTeamMember(member.id)
    }
}
