/*
 * Serializable pair of a databaseFile string and the isQAndAbove flag.
 */
package com.minetec.unrealnotepad.database.model

data class DatabaseBackup (
    val databaseFile: String,
    val isQAndAbove: Boolean
): java.io.Serializable
