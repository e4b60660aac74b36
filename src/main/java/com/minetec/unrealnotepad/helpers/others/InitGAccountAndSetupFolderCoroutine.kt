package com.minetec.unrealnotepad.helpers.others

import android.accounts.Account

// Saves the signed-in account's name and type
internal suspend fun DriveHelper.initGAccountAndSetupFolderCoroutine(acc: Account) {
    // The pair is stored as a set, so a name equal to its type collapses to one element.
    PrefManager.setDriveInfo(context, listOf(acc.name, acc.type).toSet())
}
