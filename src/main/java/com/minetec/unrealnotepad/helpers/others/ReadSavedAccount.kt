package com.minetec.unrealnotepad.helpers.others

import android.accounts.Account

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential

import kotlinx.coroutines.flow.first

// Selects the account saved as [name, type] in preferences, if any
internal suspend fun DriveHelper.readSavedAccount(credential: GoogleAccountCredential) {
    // Relies on set iteration order to keep name before type.
    val accountInfo = PrefManager.getDriveInfo(context).first().toList()
    if (accountInfo.isNotEmpty()) {
        // Assumes two elements; a one-element set makes the [1] lookup throw.
        credential.setSelectedAccount(Account(accountInfo.first(), accountInfo[1]))
    }
}
