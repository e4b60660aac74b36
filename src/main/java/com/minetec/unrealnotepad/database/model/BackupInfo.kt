/*
 * Serializable record of a backup's isQAndAbove flag and the app's versionCode and versionName.
 */
package com.minetec.unrealnotepad.database.model

data class BackupInfo (
    val isQAndAbove: Boolean,
    val versionCode: Int,
    val versionName: String
): java.io.Serializable
