/*
 * Turns the outcome of opponent selection, or a loaded set of matches and invitations, into JSON
 * strings for events. Each object becomes JSON through its own toJSONObject. A JSONException is
 * logged through Errors and answered with "{}".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class TurnBasedMultiplayerEvent
{
    public static String formatPlayerSelectionForEvent (List<String> invitees, int minAutoMatchPlayers, int maxAutoMatchPlayers)
    {
        try {
            // Invitees ["a"] with bounds 1 and 3 give
            // {"invitees":["a"],"minAutoMatchPlayers":1,"maxAutoMatchPlayers":3}.
            return new JSONObject()
                    .put("invitees", new JSONArray(invitees))
                    .put("minAutoMatchPlayers", minAutoMatchPlayers)
                    .put("maxAutoMatchPlayers", maxAutoMatchPlayers)
                    .toString();
        } catch (JSONException e) {
            Errors.handleException(e);
            return "{}";
        }
    }

    public static String formatMatchesForEvent (List<TurnBasedMatch> matches, List<Invitation> invitations)
    {
        // Empty lists give empty arrays. A null list or null element throws NullPointerException,
        // which the JSONException catch does not stop.
        try {
            JSONArray matchesJSON = new JSONArray();
            for (TurnBasedMatch match : matches) {
                matchesJSON.put(match.toJSONObject());
            }
            JSONArray invitationsJSON = new JSONArray();
            for (Invitation invitation : invitations) {
                invitationsJSON.put(invitation.toJSONObject());
            }
            // Both keys are present even when their arrays are empty.
            return new JSONObject()
                    .put("matches", matchesJSON)
                    .put("invitations", invitationsJSON)
                    .toString();
        } catch (JSONException e) {
            Errors.handleException(e);
            return "{}";
        }
    }
}
