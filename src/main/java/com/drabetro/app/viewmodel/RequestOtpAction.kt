/*
 * Requests a one-time code for a phone; navigation or an error message follows, then loading is
 * cleared.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

class RequestOtpAction(private val phone: String, private val viewModel: StoreViewModel) {
    suspend fun run() {
        try {
            Repository.requestOtp(phone)
            // Navigation to the code screen happens only when requestOtp returns without throwing.
            viewModel.push("loginOtp")
        } catch (e: Exception) {
            viewModel.authError = e.message ?: "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u06a9\u062f"
        } finally {
            // Runs on success and failure alike, so authLoading never stays true after this call.
            viewModel.authLoading = false
        }
    }
}
