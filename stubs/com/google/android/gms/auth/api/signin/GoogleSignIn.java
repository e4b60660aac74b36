// Stand-in for Google Sign-In (play-services-auth's GoogleSignIn), which needs Google Play services on the device.
// Only the members the app calls. The sign-in intent opens StandInSignInActivity, which signs in one local account
// and saves it through Play services' own Storage, where getLastSignedInAccount reads it back. Compiled with the app,
// it comes before the real class on the class path, so the real jar needs no change.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(StandInSignInActivity.EXTRA_ACCOUNT);
        if (account != null) return Tasks.forResult(account);
        return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
    }

    /**
     * The account argument is ignored: the screen signs in its fixed account with only these
     * scopes, whereas the real call adds them to the given account.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        activity.startActivityForResult(StandInSignInActivity.intent(activity, scopes), requestCode);
    }
}
