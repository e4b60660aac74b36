/*
 * Pairs a status with an optional data payload and message.
 */
package com.minetec.unrealnotepad.features.unsplash

import com.minetec.unrealnotepad.enums.Status

data class Resource(val status: Status, val data: Any? = null, val message: String? = null)
