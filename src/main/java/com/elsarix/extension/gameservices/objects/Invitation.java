/*
 * Holds an invitation's id, variant and inviter and turns them into a JSON object, with the
 * inviter nested through its own toJSONObject; a null inviter throws NullPointerException.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Invitation
{
    public String invitationId;
    public int variant;
    public Participant inviter;

    public JSONObject toJSONObject () throws JSONException
    {
        return new JSONObject()
                .put("invitationId", invitationId)
                .put("variant", variant)
                .put("inviter", inviter.toJSONObject());
    }
}
