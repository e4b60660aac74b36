// Stand-in for play-services-base's GoogleApiAvailability, the check that Google Play services is on the device:
// Robolectric has no Play services, and the parts of it the app uses are the stand-ins in stubs/ (sign-in, the
// font provider), so the one member the app calls answers that it is available. Compiled with the app, this class
// comes before the real one of the same name on the class path.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS; the real check can report Play services as missing or outdated.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
