// Stand-in for Google Play Games' TurnBasedMatchUpdateCallback (play-services-games, served by no registry here).
package com.google.android.gms.games.multiplayer.turnbased;

public abstract class TurnBasedMatchUpdateCallback
{
    public abstract void onTurnBasedMatchReceived (TurnBasedMatch match);

    public abstract void onTurnBasedMatchRemoved (String matchId);
}
