/*
 * Copies Google Play Games match, invitation and participant objects field by field into the
 * extension's own plain objects, which the event formatters then serialize. Participants go
 * through one shared mapper, so a match's participants and an invitation's inviter carry the same
 * two fields. It also wraps an exception's message as a JSON error string.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayGameServiceUtils
{
    public static TurnBasedMatch fromMatch (com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch match)
    {
        TurnBasedMatch gsMatch = new TurnBasedMatch();
        gsMatch.matchId = match.getMatchId();
        gsMatch.status = match.getStatus();
        gsMatch.turnStatus = match.getTurnStatus();
        gsMatch.variant = match.getVariant();
        gsMatch.pendingParticipantId = match.getPendingParticipantId();
        gsMatch.data = match.getData();
        // Participants are appended in the service's order onto the new match's list, which starts
        // empty.
        for (com.google.android.gms.games.multiplayer.Participant participant : match.getParticipants()) {
            gsMatch.participants.add(fromParticipant(participant));
        }
        return gsMatch;
    }

    public static Invitation fromInvitation (com.google.android.gms.games.multiplayer.Invitation invitation)
    {
        Invitation gsInvitation = new Invitation();
        gsInvitation.invitationId = invitation.getInvitationId();
        gsInvitation.variant = invitation.getVariant();
        // A null inviter throws NullPointerException inside fromParticipant.
        gsInvitation.inviter = fromParticipant(invitation.getInviter());
        return gsInvitation;
    }

    private static Participant fromParticipant (com.google.android.gms.games.multiplayer.Participant participant)
    {
        Participant gsParticipant = new Participant();
        gsParticipant.participantId = participant.getParticipantId();
        gsParticipant.status = participant.getStatus();
        return gsParticipant;
    }

    public static String formatErrorForEvent (Exception error)
    {
        try {
            // A null message makes put drop the key, giving "{}"; the message "Unknown match: m9"
            // gives {"error":"Unknown match: m9"}.
            return new JSONObject().put("error", error.getMessage()).toString();
        } catch (JSONException e) {
            Errors.handleException(e);
            return "{}";
        }
    }
}
