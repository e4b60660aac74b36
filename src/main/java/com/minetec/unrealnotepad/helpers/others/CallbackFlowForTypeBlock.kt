package com.minetec.unrealnotepad.helpers.others

import android.net.NetworkRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class CallbackFlowForTypeBlock(
    private val type: Int,
    private val networkWatcher: NetworkWatcher
): suspend (ProducerScope<Boolean>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Boolean>) {

        // Starts the flow at false so collectors get a value before any network callback fires; a
        // failed send is ignored.
        scope.trySend(false)
                .isFailure

        // One request per transport type; type must be a NetworkCapabilities transport constant.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(type)
            .build()

        // Register a network callback for this transport type with the ConnectivityManager
        val callback = ChannelNetworkCallback(scope)
        // Registration must follow the initial false so a real status is never overwritten by it.
        networkWatcher.connectivityManager.registerNetworkCallback(networkRequest, callback)

        // Unregister the callback when the flow is closed
        scope.awaitClose(CallbackFlowForTypeUnregister(networkWatcher, callback))
    }
}
