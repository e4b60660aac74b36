/*
 * Reports, as LiveData for UI observers, whether any Wi-Fi, cellular or ethernet network is up.
 * Each transport gets its own flow that registers a network callback feeding a channel, and
 * combine ORs the latest value of each. getInstance keeps a single watcher per process.
 */
package com.minetec.unrealnotepad.helpers.others

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine

class NetworkWatcher(application: Application) {

    companion object {

        @Volatile
        private var instance: NetworkWatcher? = null

        fun getInstance(application: Application): NetworkWatcher {
            // Double-checked locking: the volatile read avoids taking the lock once the instance
            // is set, and the second check inside the lock stops two threads from each building
            // one.
            return instance ?: synchronized(NetworkWatcher::class.java) {
                instance ?: NetworkWatcher(application).also { instance = it }
            }
        }

    }

    private val connectivityManager: ConnectivityManager = application.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * combine emits only after every source has emitted once, and the initial false in each flow
     * ensures that happens. For example, Wi-Fi true, cellular false and ethernet false gives true.
     * Each call returns a new LiveData whose collection registers three callbacks of its own.
     */
    fun watchNetwork(): LiveData<Boolean> = callbackFlowForType(NetworkCapabilities.TRANSPORT_WIFI)
        .combine(callbackFlowForType(NetworkCapabilities.TRANSPORT_CELLULAR)) { t1, t2 ->
            return@combine t1 || t2
        }
        .combine(callbackFlowForType(NetworkCapabilities.TRANSPORT_ETHERNET)) { t1, t2 ->
            return@combine t1 || t2
        }
        .asLiveData()

    private fun callbackFlowForType(type: Int) = callbackFlow {
        // Seed value, so that combine can produce a result before any callback arrives.
        send(false)
        val callback = ChannelNetworkCallback(channel)
        val req = NetworkRequest.Builder()
            .addTransportType(type)
            .build()
        connectivityManager.registerNetworkCallback(req, callback)
        // Keeps the flow open until collection is cancelled, then unregisters the callback.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
}
