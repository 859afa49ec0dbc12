/*
 * Plays one game across two devices through the API, doing the host's part of forwarding activity
 * results by hand. Alice opens the player picker, gets bob back as the chosen player, creates a
 * match with variant 7 and takes the first turn, naming bob next. Bob loads his matches, accepts
 * the invitation by its id and replies, naming alice next. Alice then finishes the match with
 * herself placed first, asks for a rematch and cancels it. Each step reads ids out of the JSON of
 * earlier events, and every event is printed, so a run shows the whole flow.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.adverts.platforms.AdvertNativeAdTemplateStyle;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Does the host's part: gives each player's device an activity and an IExtensionContext, forwards activity
 * results, and plays one game. Start it with: mvn -q test -Dtest=TurnBasedMultiplayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class TurnBasedMultiplayerExample
{
    /** One device with a signed-in player: prints and keeps each event. */
    public static class HostContext implements IExtensionContext
    {
        /**
         * setup drives the activity through create, start and resume, giving a running Activity
         * whose started-for-result intents shadowOf can read back.
         */
        public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        public final String playerId;
        public final List<String> codes = new ArrayList<String>();
        public final List<String> data = new ArrayList<String>();

        public HostContext (String playerId)
        {
            this.playerId = playerId;
            // Signs playerId in on this activity, so API calls made through this device act as
            // that player.
            GoogleSignIn.setSignedInPlayer(activity, playerId);
        }

        @Override
        public Activity getActivity ()
        {
            return activity;
        }

        @Override
        public void dispatchEvent (String code, String data)
        {
            // Printed as "player <- code data", so a run shows which device got each event.
            System.out.println(playerId + " <- " + code + " " + data);
            // codes and data are kept in step, the data of an event sitting at the same index as
            // its code.
            codes.add(code);
            this.data.add(data);
        }

        /**
         * Parses the newest event with this code, or returns null when there is none.
         */
        public JSONObject event (String code) throws Exception
        {
            // lastIndexOf makes a repeated code give its newest data: with codes [a, b, a] it
            // picks index 2.
            int index = codes.lastIndexOf(code);
            return index < 0 ? null : new JSONObject(data.get(index));
        }
    }

    @Test
    public void play () throws Exception
    {
        // Plain ids, so "bob" and "alice" can be passed to takeTurn below as the next player.
        HostContext aliceDevice = new HostContext("alice");
        HostContext bobDevice = new HostContext("bob");
        GooglePlayTurnBasedMultiplayer alice = new GooglePlayTurnBasedMultiplayer(aliceDevice);
        GooglePlayTurnBasedMultiplayer bob = new GooglePlayTurnBasedMultiplayer(bobDevice);

        alice.displayCreateMatchUI(1, 1, false);
        ShadowActivity.IntentForResult selection = shadowOf(aliceDevice.activity).getNextStartedActivityForResult();
        // The picker result, choosing bob, which comes back as the first invitee.
        Intent chosen = new Intent().putStringArrayListExtra("players", new ArrayList<String>(Collections.singletonList("bob")));
        alice.onActivityResult(selection.requestCode, Activity.RESULT_OK, chosen);

        JSONArray invitees = aliceDevice.event("turnbasedmultiplayer:creatematchui:success").getJSONArray("invitees");
        alice.createMatch(0, 0, 7, new ArrayList<String>(Collections.singletonList(invitees.getString(0))));
        String matchId = aliceDevice.event("turnbasedmultiplayer:match:create:success").getJSONObject("match").getString("matchId");
        alice.takeTurn(matchId, "alice: e4".getBytes(), "bob");

        // Only the my-turn and their-turn statuses are asked, yet the invitation is still listed
        // among invitations.
        bob.loadMatches(new int[] { TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN });
        JSONObject invitation = bobDevice.event("turnbasedmultiplayer:loadmatches:success").getJSONArray("invitations").getJSONObject(0);
        bob.acceptInvitation(invitation.getString("invitationId"));
        bob.takeTurn(matchId, "bob: e5".getBytes(), "alice");

        ParticipantResult win = new ParticipantResult();
        win.participant = new Participant();
        win.participant.participantId = "alice";
        win.placing = 1;
        // Bob's turn named alice next, so she finishes the match with data and a result placing
        // her first.
        alice.finishMatch(matchId, 1, 0, "alice wins".getBytes(), Collections.singletonList(win));

        alice.rematch(matchId);
        // The new match's id sits under "match", apart from the old id at the top level.
        String rematchId = aliceDevice.event("turnbasedmultiplayer:match:rematch:success").getJSONObject("match").getString("matchId");
        alice.cancelMatch(rematchId);

        AdvertNativeAdTemplateStyle style = new AdvertNativeAdTemplateStyle();
        style.json = new JSONObject().put("backgroundColor", "#FFFFFF");
        // Prints through toString, giving AdvertNativeAdTemplateStyle[
        // {"backgroundColor":"#FFFFFF"} ].
        System.out.println(style);
    }
}
