// Stand-in for Google Play Games' Games (play-services-games, served by no registry here): hands out the
// turn-based client of the signed-in player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayerClient;

public class Games
{
    public static TurnBasedMultiplayerClient getTurnBasedMultiplayerClient (Activity activity, GoogleSignInAccount account)
    {
        return new TurnBasedMultiplayerClient(account.getId());
    }
}
