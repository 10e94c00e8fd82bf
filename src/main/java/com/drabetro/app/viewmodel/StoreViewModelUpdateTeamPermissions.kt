/*
 * Saves a member's permissions through Repository and swaps the returned member into team by id;
 * any failure sets teamError instead.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

internal suspend fun StoreViewModel.updateTeamPermissionsWork(userId: String, permissions: List<String>) {
    try {
        val updated = Repository.updateTeamPermissions(userId, permissions)
        val index = team.indexOfFirst { it.id == userId }
        // If no member has this id, team is left unchanged.
        if (index >= 0) team[index] = updated
    } catch (e: Exception) {
        teamError = e.message ?: "ذخیره نشد"
    }
}
