// Stand-in for Google Play Games' LoadMatchesResponse (play-services-games, served by no registry here):
// the caller's matches by turn status, null for a status not asked, and the caller's open invitations.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.Map;

public class LoadMatchesResponse
{
    private final Map<Integer, Buffer<TurnBasedMatch>> matchesByTurnStatus;
    private final Buffer<Invitation> invitations;

    LoadMatchesResponse (Map<Integer, Buffer<TurnBasedMatch>> matchesByTurnStatus, Buffer<Invitation> invitations)
    {
        this.matchesByTurnStatus = matchesByTurnStatus;
        this.invitations = invitations;
    }

    public Buffer<TurnBasedMatch> getCompletedMatches ()
    {
        return matchesByTurnStatus.get(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE);
    }

    public Buffer<TurnBasedMatch> getMyTurnMatches ()
    {
        return matchesByTurnStatus.get(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
    }

    public Buffer<TurnBasedMatch> getTheirTurnMatches ()
    {
        return matchesByTurnStatus.get(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN);
    }

    public Buffer<Invitation> getInvitations ()
    {
        return invitations;
    }

    /**
     * Plain list: unlike Play Games' data buffers, it has no release().
     */
    public static class Buffer<T> extends ArrayList<T>
    {
        public int getCount ()
        {
            return size();
        }
    }
}
