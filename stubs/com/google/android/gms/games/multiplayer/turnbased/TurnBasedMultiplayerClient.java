// Stand-in for the Play Games turn-based server and its client (play-services-games, served by no registry here):
// one in-memory store for every client, so that two signed-in players can play one match. A change that one
// player makes to a match reaches the other participants' update callbacks.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse.Buffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class TurnBasedMultiplayerClient
{
    /**
     * The size is fixed here, whereas the real client asks Play Games services for it.
     */
    public static final int MAX_MATCH_DATA_SIZE = 128 * 1024;

    /**
     * All clients in one process share these static maps, and every call finishes before it
     * returns. This is unlike the real client, whose tasks complete later from Play Games
     * services.
     */
    private static final Map<String, TurnBasedMatch> matches = new LinkedHashMap<String, TurnBasedMatch>();
    private static final Map<String, TurnBasedMatchUpdateCallback> callbacks = new HashMap<String, TurnBasedMatchUpdateCallback>();
    private static int matchCount = 0;

    private final String playerId;

    public TurnBasedMultiplayerClient (String playerId)
    {
        this.playerId = playerId;
    }

    public Task<Void> registerTurnBasedMatchUpdateCallback (TurnBasedMatchUpdateCallback callback)
    {
        callbacks.put(playerId, callback);
        return new Task<Void>(null, null);
    }

    public Task<Integer> getMaxMatchDataSize ()
    {
        return new Task<Integer>(MAX_MATCH_DATA_SIZE, null);
    }

    /**
     * The intent has no target here, while the real one opens the Play Games opponent picker.
     */
    public Task<Intent> getSelectOpponentsIntent (int minPlayers, int maxPlayers, boolean allowAutomatch)
    {
        Intent intent = new Intent()
                .putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers)
                .putExtra("allow_automatch", allowAutomatch);
        return new Task<Intent>(intent, null);
    }

    /**
     * Auto-match criteria are ignored, so only invited players take part; the real service fills
     * open seats by auto-matching.
     */
    public Task<TurnBasedMatch> createMatch (TurnBasedMatchConfig config)
    {
        return new Task<TurnBasedMatch>(create(config.variant, config.invitedPlayerIds), null);
    }

    public Task<AnnotatedData<LoadMatchesResponse>> loadMatchesByStatus (int[] matchTurnStatuses)
    {
        Map<Integer, Buffer<TurnBasedMatch>> matchesByTurnStatus = new HashMap<Integer, Buffer<TurnBasedMatch>>();
        for (int turnStatus : matchTurnStatuses) {
            matchesByTurnStatus.put(turnStatus, new Buffer<TurnBasedMatch>());
        }
        Buffer<Invitation> invitations = new Buffer<Invitation>();
        for (TurnBasedMatch match : matches.values()) {
            Integer participantStatus = match.participantStatuses.get(playerId);
            if (participantStatus == null || participantStatus == Participant.STATUS_DECLINED || match.dismissedBy.contains(playerId)) {
                continue;
            }
            TurnBasedMatch view = match.viewFor(playerId);
            if (view.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_INVITED) {
                invitations.add(new Invitation(match.matchId, match.variant, view.getParticipants().get(0)));
            } else if (matchesByTurnStatus.containsKey(view.getTurnStatus())) {
                matchesByTurnStatus.get(view.getTurnStatus()).add(view);
            }
        }
        return new Task<AnnotatedData<LoadMatchesResponse>>(new AnnotatedData<LoadMatchesResponse>(new LoadMatchesResponse(matchesByTurnStatus, invitations)), null);
    }

    public Task<AnnotatedData<TurnBasedMatch>> loadMatch (String matchId)
    {
        TurnBasedMatch match = matches.get(matchId);
        return match == null ? unknown("match", matchId) : new Task<AnnotatedData<TurnBasedMatch>>(new AnnotatedData<TurnBasedMatch>(match.viewFor(playerId)), null);
    }

    public Task<TurnBasedMatch> takeTurn (String matchId, byte[] matchData, String pendingParticipantId)
    {
        return change(matchId, match -> {
            match.data = matchData;
            match.pendingParticipantId = pendingParticipantId;
        });
    }

    public Task<TurnBasedMatch> finishMatch (String matchId)
    {
        return change(matchId, match -> match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE);
    }

    /**
     * The participant results are ignored here, while the real call records them.
     */
    public Task<TurnBasedMatch> finishMatch (String matchId, byte[] matchData, List<ParticipantResult> results)
    {
        return change(matchId, match -> {
            match.data = matchData;
            match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        });
    }

    public Task<Void> leaveMatch (String matchId)
    {
        return new Task<Void>(null, change(matchId, match -> match.participantStatuses.put(playerId, Participant.STATUS_LEFT)).getException());
    }

    public Task<Void> leaveMatchDuringTurn (String matchId, String pendingParticipantId)
    {
        return new Task<Void>(null, change(matchId, match -> {
            match.participantStatuses.put(playerId, Participant.STATUS_LEFT);
            match.pendingParticipantId = pendingParticipantId;
        }).getException());
    }

    public Task<String> cancelMatch (String matchId)
    {
        TurnBasedMatch match = matches.remove(matchId);
        if (match == null) {
            return unknown("match", matchId);
        }
        notifyOthers(match, (participantId, callback) -> callback.onTurnBasedMatchRemoved(matchId));
        return new Task<String>(matchId, null);
    }

    public Task<Void> dismissMatch (String matchId)
    {
        TurnBasedMatch match = matches.get(matchId);
        return match == null ? unknown("match", matchId) : dismiss(match);
    }

    public Task<TurnBasedMatch> rematch (String matchId)
    {
        TurnBasedMatch match = matches.get(matchId);
        if (match == null) {
            return unknown("match", matchId);
        }
        List<String> invitedPlayerIds = new ArrayList<String>(match.participantStatuses.keySet());
        invitedPlayerIds.remove(playerId);
        return new Task<TurnBasedMatch>(create(match.variant, invitedPlayerIds), null);
    }

    public Task<TurnBasedMatch> acceptInvitation (String invitationId)
    {
        return answer(invitationId, Participant.STATUS_JOINED);
    }

    public Task<Void> declineInvitation (String invitationId)
    {
        return new Task<Void>(null, answer(invitationId, Participant.STATUS_DECLINED).getException());
    }

    public Task<Void> dismissInvitation (String invitationId)
    {
        TurnBasedMatch match = invitation(invitationId);
        return match == null ? unknown("invitation", invitationId) : dismiss(match);
    }

    private TurnBasedMatch create (int variant, List<String> invitedPlayerIds)
    {
        TurnBasedMatch match = new TurnBasedMatch("match_" + (++matchCount), variant);
        match.participantStatuses.put(playerId, Participant.STATUS_JOINED);
        for (String invitedPlayerId : invitedPlayerIds) {
            match.participantStatuses.put(invitedPlayerId, Participant.STATUS_INVITED);
        }
        match.pendingParticipantId = playerId;
        matches.put(match.matchId, match);
        return match.viewFor(playerId);
    }

    private TurnBasedMatch invitation (String invitationId)
    {
        TurnBasedMatch match = matches.get(invitationId);
        return match != null && match.isInvited(playerId) ? match : null;
    }

    private Task<TurnBasedMatch> answer (String invitationId, int participantStatus)
    {
        TurnBasedMatch match = invitation(invitationId);
        return match == null ? unknown("invitation", invitationId) : changed(match, m -> m.participantStatuses.put(playerId, participantStatus));
    }

    private Task<TurnBasedMatch> change (String matchId, Consumer<TurnBasedMatch> change)
    {
        TurnBasedMatch match = matches.get(matchId);
        return match == null ? unknown("match", matchId) : changed(match, change);
    }

    private Task<TurnBasedMatch> changed (TurnBasedMatch match, Consumer<TurnBasedMatch> change)
    {
        change.accept(match);
        notifyOthers(match, (participantId, callback) -> callback.onTurnBasedMatchReceived(match.viewFor(participantId)));
        return new Task<TurnBasedMatch>(match.viewFor(playerId), null);
    }

    private void notifyOthers (TurnBasedMatch match, BiConsumer<String, TurnBasedMatchUpdateCallback> notice)
    {
        for (String participantId : match.participantStatuses.keySet()) {
            if (callbacks.containsKey(participantId) && !participantId.equals(playerId)) {
                notice.accept(participantId, callbacks.get(participantId));
            }
        }
    }

    private Task<Void> dismiss (TurnBasedMatch match)
    {
        match.dismissedBy.add(playerId);
        return new Task<Void>(null, null);
    }

    private static <T> Task<T> unknown (String what, String id)
    {
        return new Task<T>(null, new IllegalArgumentException("Unknown " + what + ": " + id));
    }
}
