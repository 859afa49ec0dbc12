// Stand-in for Google's GoogleSignInAccount (play-services-auth, served by no registry here): the player signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String id;

    public GoogleSignInAccount (String id)
    {
        this.id = id;
    }

    public String getId ()
    {
        return id;
    }
}
