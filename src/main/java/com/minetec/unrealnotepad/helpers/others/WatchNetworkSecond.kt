/*
 * Suspending combiner returning true when the mobile flag, the ethernet flag, or both are true.
 */
package com.minetec.unrealnotepad.helpers.others

val WatchNetworkSecond: suspend (Boolean, Boolean) -> Boolean = { mobile, ethernet ->
    mobile || ethernet
}
