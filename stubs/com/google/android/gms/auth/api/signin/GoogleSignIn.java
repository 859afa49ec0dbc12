// Stand-in for Google Sign-In (play-services-auth, served by no registry here): signing in is not part of this
// project, so setSignedInPlayer, the stand-in's own call, signs a player in or out on a device for the example and tests.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignIn
{
    private static final Map<Context, GoogleSignInAccount> accounts = new HashMap<Context, GoogleSignInAccount>();

    public static GoogleSignInAccount getLastSignedInAccount (Context context)
    {
        return accounts.get(context);
    }

    public static void setSignedInPlayer (Context context, String playerId)
    {
        if (playerId == null) {
            accounts.remove(context);
        } else {
            accounts.put(context, new GoogleSignInAccount(playerId));
        }
    }
}
