/*
 * Reports whether the device has a Wi-Fi, cellular or ethernet network, as a LiveData of Boolean.
 * One watcher per process holds the ConnectivityManager. Each transport gets a cold flow that
 * registers a NetworkCallback while collected. watchNetwork ORs the three flows' latest values.
 */
package com.minetec.unrealnotepad.helpers

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine

class NetworkWatcher private constructor(application: Application) {
    companion object {
        @Volatile
        private var instance: NetworkWatcher? = null

        /**
         * Creation happens inside the lock, so concurrent first calls build only one watcher.
         */
        fun getInstance(application: Application): NetworkWatcher {
            synchronized(this) {
                if (instance == null) {
                    instance = NetworkWatcher(application)
                }

                return instance!!
            }
        }
    }

    private val connectivityManager =
        application.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Each collection registers its own callback. The initial false matters because combine emits
     * nothing until every source has a value, so watchNetwork can report before any callback
     * fires.
     */
    fun callbackFlowForType(type: Int) = callbackFlow {
        // Start as disconnected until the callback reports otherwise
        offer(false)

        val networkRequest = NetworkRequest.Builder()
            .addTransportType(type)
            .build()

        val networkCallback = ConnectivityCallback(this)

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // Runs when the collector cancels, for example when the LiveData stops collecting, so the
        // callback does not stay registered.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    // Connected if any of Wi-Fi, cellular or ethernet is available
    fun watchNetwork(): LiveData<Boolean> = combine(
        combine(
            callbackFlowForType(NetworkCapabilities.TRANSPORT_WIFI),
            callbackFlowForType(NetworkCapabilities.TRANSPORT_CELLULAR)
        ) { hasWifi, hasCellular -> hasWifi || hasCellular },
        callbackFlowForType(NetworkCapabilities.TRANSPORT_ETHERNET)
    ) { a, b -> a || b }.asLiveData()

    /**
     * Forwards events to the flow's channel: true when a matching network appears, false when one
     * is lost or unavailable.
     */
    private class ConnectivityCallback(private val channel: SendChannel<Boolean>) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            channel.offer(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            channel.offer(false)
        }

        override fun onUnavailable() {
            channel.offer(false)
        }
    }
}
