// Stand-in for play-services-auth's GoogleSignInClient (see GoogleSignIn in this folder): the sign-in intent opens
// StandInSignInActivity, and sign-out forgets the saved account at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /**
     * Passes on only the options' scopes; a requested ID token or server auth code is ignored.
     */
    public Intent getSignInIntent() {
        return StandInSignInActivity.intent(context, options.getScopeArray());
    }

    public Task<Void> signOut() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }
}
