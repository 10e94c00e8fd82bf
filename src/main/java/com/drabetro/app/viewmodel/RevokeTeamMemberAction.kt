/*
 * Revokes a team member on the server, then drops them from the local team list, recording
 * failures in teamError.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

class RevokeTeamMemberAction(private val userId: String, private val viewModel: StoreViewModel) {
    suspend fun run() {
        try {
            Repository.revokeTeamMember(userId)
            // Only reached when the server call succeeds, so a failure keeps the member listed.
            viewModel.team.removeAll(TeamMemberIdMatch(userId))
        } catch (e: Exception) {
            viewModel.teamError = e.message ?: "\u062d\u0630\u0641 \u0646\u0634\u062f"
        }
    }
}
