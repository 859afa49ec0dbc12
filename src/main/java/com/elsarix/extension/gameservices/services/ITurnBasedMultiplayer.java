/*
 * Declares the turn-based operations a game-services backend offers: picking players; creating,
 * loading, playing, finishing, leaving, cancelling, dismissing and rematching matches; and
 * accepting, declining or dismissing invitations. Every method but isSupported returns void.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

public interface ITurnBasedMultiplayer
{
    void displayCreateMatchUI (int minPlayers, int maxPlayers, boolean allowAutomatch);

    void createMatch (int minPlayers, int maxPlayers, int variant, ArrayList<String> playerIds);

    void loadMatches (int[] matchTurnStatuses);

    void loadMatch (String matchId);

    void takeTurn (String matchId, byte[] matchData, String pendingParticipantId);

    void finishMatch (String matchId);

    /**
     * Unlike the one-argument overload, this one also takes final match data and each
     * participant's result.
     */
    void finishMatch (String matchId, int status, int stringId, byte[] matchData, List<ParticipantResult> results);

    void leaveMatch (String matchId);

    /**
     * Leaving during one's own turn also names the participant who moves next.
     */
    void leaveMatchDuringTurn (String matchId, String pendingParticipantId);

    void cancelMatch (String matchId);

    void dismissMatch (String matchId);

    void rematch (String matchId);

    void acceptInvitation (String invitationId);

    void declineInvitation (String invitationId);

    void dismissInvitation (String invitationId);

    boolean isSupported ();
}
