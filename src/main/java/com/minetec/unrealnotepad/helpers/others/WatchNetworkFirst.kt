/*
 * Suspending combiner returning true when the wifi flag, the cellular flag, or both are true.
 */
package com.minetec.unrealnotepad.helpers.others

val WatchNetworkFirst: suspend (Boolean, Boolean) -> Boolean = { wifi, cellular ->
    wifi || cellular
}
