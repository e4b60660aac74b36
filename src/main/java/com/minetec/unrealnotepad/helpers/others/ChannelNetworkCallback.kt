/*
 * Bridges connectivity callbacks into a channel. A network becoming available sends true, and a
 * lost or unavailable network sends false. trySend is used because these callbacks run outside a
 * coroutine and cannot suspend; a value the channel cannot take is dropped.
 */
package com.minetec.unrealnotepad.helpers.others

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.SendChannel

class ChannelNetworkCallback(private val channel: SendChannel<Boolean>) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        channel.trySend(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        channel.trySend(false)
    }

    override fun onUnavailable() {
        channel.trySend(false)
    }
}
