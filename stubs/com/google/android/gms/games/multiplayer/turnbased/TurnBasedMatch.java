// Stand-in for Google Play Games' TurnBasedMatch (play-services-games, served by no registry here):
// a match of the in-memory turn-based server, as one player sees it.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TurnBasedMatch
{
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;

    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    final String matchId;
    final int variant;
    int status = MATCH_STATUS_ACTIVE;
    String pendingParticipantId;
    byte[] data;
    final Map<String, Integer> participantStatuses = new LinkedHashMap<String, Integer>();
    final Set<String> dismissedBy = new HashSet<String>();
    private String viewerId;

    TurnBasedMatch (String matchId, int variant)
    {
        this.matchId = matchId;
        this.variant = variant;
    }

    TurnBasedMatch viewFor (String playerId)
    {
        TurnBasedMatch view = new TurnBasedMatch(matchId, variant);
        view.status = status;
        view.pendingParticipantId = pendingParticipantId;
        view.data = data;
        view.participantStatuses.putAll(participantStatuses);
        view.viewerId = playerId;
        return view;
    }

    boolean isInvited (String playerId)
    {
        return Integer.valueOf(Participant.STATUS_INVITED).equals(participantStatuses.get(playerId));
    }

    public String getMatchId ()
    {
        return matchId;
    }

    public int getStatus ()
    {
        return status;
    }

    public int getTurnStatus ()
    {
        // Any non-active status reads as complete here. The real match also has auto-matching,
        // expired and canceled states, which this stub never sets.
        if (status != MATCH_STATUS_ACTIVE) {
            return MATCH_TURN_STATUS_COMPLETE;
        }
        if (isInvited(viewerId)) {
            return MATCH_TURN_STATUS_INVITED;
        }
        return viewerId.equals(pendingParticipantId) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
    }

    public int getVariant ()
    {
        return variant;
    }

    public String getPendingParticipantId ()
    {
        return pendingParticipantId;
    }

    public byte[] getData ()
    {
        return data;
    }

    /**
     * Participants here carry only an id and a status, with no display name or player, unlike the
     * real ones.
     */
    public List<Participant> getParticipants ()
    {
        List<Participant> participants = new ArrayList<Participant>();
        for (Map.Entry<String, Integer> entry : participantStatuses.entrySet()) {
            participants.add(new Participant(entry.getKey(), entry.getValue()));
        }
        return participants;
    }
}
