/*
 * Holds a turn-based match's state in plain fields and turns it into a JSON object. Each
 * participant's own JSON is nested in list order, and the match data is written as Base64.
 */
package com.elsarix.extension.gameservices.objects;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMatch
{
    public String matchId;
    public int status;
    public int turnStatus;
    public int variant;
    public String pendingParticipantId;
    public byte[] data;
    public List<Participant> participants = new ArrayList<Participant>();

    public JSONObject toJSONObject () throws JSONException
    {
        JSONArray participantsJSON = new JSONArray();
        for (Participant participant : participants) {
            participantsJSON.put(participant.toJSONObject());
        }
        return new JSONObject()
                .put("matchId", matchId)
                .put("status", status)
                .put("turnStatus", turnStatus)
                .put("variant", variant)
                .put("pendingParticipantId", pendingParticipantId)
                .put("data", data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP))
                .put("participants", participantsJSON);
    }
}
