// Stand-in for Play services' token service (play-services-auth-base's GoogleAuthUtil), which needs Google Play
// services on the device: the Drive client's credential (GoogleAccountCredential) asks it for an OAuth token of the
// signed-in account. Only the two members the credential calls; the token is a local one that the Drive stand-in
// (com.google.api.services.drive.standin.DriveStandInServer) accepts. Compiled with the app, it comes before the real
// class on the class path, so the real jar needs no change.
package com.google.android.gms.auth;

import android.content.Context;
import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    /**
     * Ignores context and scope and never fails, unlike the real call, which fetches a scoped
     * token.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        return "stand-in-token:" + accountName;
    }

    public static void clearToken(Context context, String token) {}
}
