/*
 * Holds a match participant's id and status and turns them into a JSON object with those two keys;
 * a null id drops its key.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Participant
{
    public String participantId;
    public int status;

    public JSONObject toJSONObject () throws JSONException
    {
        return new JSONObject()
                .put("participantId", participantId)
                .put("status", status);
    }
}
