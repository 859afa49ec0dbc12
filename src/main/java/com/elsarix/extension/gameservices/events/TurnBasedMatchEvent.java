/*
 * Builds the JSON strings for match events: a match with an optional match id, or a match id with
 * a message or an error message. Each builder catches JSONException, logs it through Errors and
 * returns "{}" instead.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnBasedMatchEvent
{
    public static String formatMatchForEvent (TurnBasedMatch match)
    {
        // With a null id, JSONObject.put drops the key, so only "match" appears in the result.
        return formatMatchForEvent(match, null);
    }

    public static String formatMatchForEvent (TurnBasedMatch match, String matchId)
    {
        try {
            return new JSONObject()
                    .put("matchId", matchId)
                    .put("match", match.toJSONObject())
                    .toString();
        } catch (JSONException e) {
            Errors.handleException(e);
            return "{}";
        }
    }

    public static String formatForEvent (String matchId)
    {
        // The null message makes put drop that key, so for "m1" the result is just
        // {"matchId":"m1"}.
        return format("matchId", matchId, "message", null);
    }

    public static String formatErrorForEvent (String matchId, Exception error)
    {
        // A null error throws NullPointerException here, before format's try; a null message
        // leaves only the id key.
        return format("matchId", matchId, "error", error.getMessage());
    }

    public static String formatMessageForEvent (String matchId, String message)
    {
        return format("matchId", matchId, "message", message);
    }

    public static String formatForInvitationEvent (String invitationId, Exception error)
    {
        return format("invitationId", invitationId, "error", error.getMessage());
    }

    private static String format (String idName, String id, String name, String value)
    {
        try {
            return new JSONObject().put(idName, id).put(name, value).toString();
        } catch (JSONException e) {
            Errors.handleException(e);
            return "{}";
        }
    }
}
