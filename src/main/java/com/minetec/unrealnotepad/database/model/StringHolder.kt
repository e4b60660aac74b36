/*
 * Serializable wrapper that holds a single databaseFile string.
 */
package com.minetec.unrealnotepad.database.model

data class StringHolder (
    val databaseFile: String
): java.io.Serializable
