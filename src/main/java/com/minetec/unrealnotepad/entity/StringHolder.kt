/*
 * Wraps one databaseFile string so it can be passed as a Java Serializable.
 */
package com.minetec.unrealnotepad.entity

import java.io.Serializable

data class
StringHolder(val databaseFile: String) : Serializable
