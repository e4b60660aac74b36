// Stand-in for Google's account chooser (the sign-in screen Play services shows): it signs in one local account
// (drive.user@example.com) with the scopes asked for, saves it as Play services' default account and returns it as
// the result the app reads with GoogleSignIn.getSignedInAccountFromIntent. Registered in the app's manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import java.util.HashSet;
import java.util.Set;

public class StandInSignInActivity extends Activity {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_SCOPES = "scopes";

    static Intent intent(Context context, Scope[] scopes) {
        String[] names = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) names[i] = scopes[i].getScopeUri();
        return new Intent(context, StandInSignInActivity.class).putExtra(EXTRA_SCOPES, names);
    }

    /**
     * No screen is shown and the result is always RESULT_OK with one fixed account, whereas the
     * real chooser lets the user pick an account or cancel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Set<Scope> granted = new HashSet<>();
        for (String name : getIntent().getStringArrayExtra(EXTRA_SCOPES)) granted.add(new Scope(name));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("100000000000000000001", null, "drive.user@example.com",
                "Drive User", "Drive", "User", null, Long.MAX_VALUE / 1000, "100000000000000000001", granted);
        Storage.getInstance(this).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }
}
