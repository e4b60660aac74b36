/*
 * Robolectric shadow for Mixpanel's HttpService that turns its blocked-host check into a no-op and
 * reports no network, so no request is sent.
 */
package com.minetec.unrealnotepad.start

import android.content.Context
import com.mixpanel.android.util.HttpService
import com.mixpanel.android.util.OfflineMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Keeps Mixpanel off the network in every test (robolectric.properties): no host check, always offline. */
@Implements(HttpService::class)
class OfflineHttpService {
    @Implementation fun checkIsMixpanelBlocked() {}
    /**
     * Returns false for any context and mode, including a null mode.
     */
    @Implementation fun isOnline(context: Context, offlineMode: OfflineMode?) = false
}
