/*
 * Unregisters the held ChannelNetworkCallback from the watcher's ConnectivityManager; it is passed
 * to awaitClose so the callback is removed once the flow closes.
 */
package com.minetec.unrealnotepad.helpers.others

class CallbackFlowForTypeUnregister(
    private val networkWatcher: NetworkWatcher,
    private val callback: ChannelNetworkCallback
): () -> Unit {
    override fun invoke() {
        networkWatcher.connectivityManager.unregisterNetworkCallback(callback)
    }
}
