/*
 * Serializable pair of a database file string and a platform flag.
 */
package com.minetec.unrealnotepad.entity

import java.io.Serializable

data class DatabaseBackup(
    val databaseFile: String,
    val isQAndAbove: Boolean
):Serializable
