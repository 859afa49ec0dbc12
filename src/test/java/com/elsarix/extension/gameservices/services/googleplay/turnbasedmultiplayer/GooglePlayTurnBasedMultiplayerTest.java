/*
 * Drives GooglePlayTurnBasedMultiplayer from two signed-in devices, alice and bob, each a
 * HostContext that keeps every event code and its JSON data. Each test calls the API on one device
 * and then reads back the newest event with a given code, asserting fields of its JSON. Events are
 * read straight after the call returns, so the tests depend on dispatch happening before each call
 * returns. Matches are made by alice with bob as the only invitee, so bob sees one as an
 * invitation until he accepts it. One player's changes reach the other as updated and removed
 * events, and while nobody is signed in the calls dispatch nothing and start no activity.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import static com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.TurnBasedMultiplayerExample.HostContext;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTurnBasedMultiplayerTest
{
    /**
     * All three turn statuses, so a load returns completed, my-turn and their-turn matches
     * together.
     */
    private static final int[] ALL = { MATCH_TURN_STATUS_COMPLETE, MATCH_TURN_STATUS_MY_TURN, MATCH_TURN_STATUS_THEIR_TURN };
    /**
     * Static because JUnit builds a fresh test instance for each test method; an instance field
     * would restart at zero and reuse ids such as alice1 in every test.
     */
    private static int players = 0;

    private HostContext aliceDevice;
    private HostContext bobDevice;
    private GooglePlayTurnBasedMultiplayer alice;
    private GooglePlayTurnBasedMultiplayer bob;

    @Before
    public void signIn ()
    {
        // The server stand-in outlives a test: new players keep tests apart.
        players++;
        // In the first test the ids are alice1 and bob1, in the second alice2 and bob2, and so on.
        aliceDevice = new HostContext("alice" + players);
        bobDevice = new HostContext("bob" + players);
        // Each API object is bound to its own device, so its events land only in that device's
        // lists.
        alice = new GooglePlayTurnBasedMultiplayer(aliceDevice);
        bob = new GooglePlayTurnBasedMultiplayer(bobDevice);
    }

    private ArrayList<String> bobOnly ()
    {
        // A new ArrayList each call, because putStringArrayListExtra takes an ArrayList and
        // Collections.singletonList does not return one.
        return new ArrayList<String>(Collections.singletonList(bobDevice.playerId));
    }

    /**
     * Creates a match as alice with zero for the first two arguments, variant 3 and bob as the
     * invitee, and returns its id from the create success event.
     */
    private String createMatch () throws Exception
    {
        alice.createMatch(0, 0, 3, bobOnly());
        return match(aliceDevice, "turnbasedmultiplayer:match:create:success").getString("matchId");
    }

    private JSONObject match (HostContext device, String code) throws Exception
    {
        // event returns null when no event has this code, so this line then throws and the test
        // fails instead of passing on missing data.
        return device.event(code).getJSONObject("match");
    }

    @Test
    public void playerSelectionUi () throws Exception
    {
        alice.displayCreateMatchUI(1, 2, true);
        // Takes the request code from the intent the API started for a result, so the forwarded
        // result below carries the code the API asked for.
        int requestCode = shadowOf(aliceDevice.activity).getNextStartedActivityForResult().requestCode;
        // Plays the picker returning bob with at most 2 automatch players; the success event
        // reports them as invitees and maxAutoMatchPlayers.
        alice.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("players", bobOnly())
                .putExtra("max_automatch_players", 2));
        JSONObject selected = aliceDevice.event("turnbasedmultiplayer:creatematchui:success");
        assertEquals(bobDevice.playerId, selected.getJSONArray("invitees").getString(0));
        assertEquals(2, selected.getInt("maxAutoMatchPlayers"));

        // A cancelled result with null data gives the cancel event; it sits at index 1 because the
        // success event above is at index 0.
        alice.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("turnbasedmultiplayer:creatematchui:cancel", aliceDevice.codes.get(1));
    }

    @Test
    public void createsMatch () throws Exception
    {
        alice.createMatch(1, 1, 3, bobOnly());
        JSONObject match = match(aliceDevice, "turnbasedmultiplayer:match:create:success");
        // The third argument of createMatch comes back as the match's variant, and bob, the
        // invitee, is the second participant.
        assertEquals(3, match.getInt("variant"));
        assertEquals(bobDevice.playerId, match.getJSONArray("participants").getJSONObject(1).getString("participantId"));
    }

    @Test
    public void loadMatches () throws Exception
    {
        String matchId = createMatch();
        // Bob has not accepted, so the match appears among his invitations, with the match id as
        // its invitation id.
        bob.loadMatches(ALL);
        JSONObject invitation = bobDevice.event("turnbasedmultiplayer:loadmatches:success").getJSONArray("invitations").getJSONObject(0);
        assertEquals(matchId, invitation.getString("invitationId"));

        alice.loadMatches(ALL);
        assertEquals(matchId, aliceDevice.event("turnbasedmultiplayer:loadmatches:success").getJSONArray("matches").getJSONObject(0).getString("matchId"));
        // Asking for the their-turn status alone leaves the new match out of alice's list, giving
        // an empty array.
        alice.loadMatches(new int[] { MATCH_TURN_STATUS_THEIR_TURN });
        assertEquals(0, aliceDevice.event("turnbasedmultiplayer:loadmatches:success").getJSONArray("matches").length());
    }

    @Test
    public void loadMatch () throws Exception
    {
        String matchId = createMatch();
        bob.loadMatch(matchId);
        assertEquals(matchId, match(bobDevice, "turnbasedmultiplayer:match:loadmatch:success").getString("matchId"));
    }

    @Test
    public void takeTurn () throws Exception
    {
        alice.takeTurn(createMatch(), "e4".getBytes(), bobDevice.playerId);
        JSONObject match = match(aliceDevice, "turnbasedmultiplayer:match:taketurn:success");
        // The turn data comes back Base64-encoded, so decoding it gives the bytes of "e4" again,
        // and the next player given becomes pendingParticipantId.
        assertEquals("e4", new String(Base64.decode(match.getString("data"), Base64.DEFAULT)));
        assertEquals(bobDevice.playerId, match.getString("pendingParticipantId"));
    }

    @Test
    public void finishMatch () throws Exception
    {
        // Finishing with only the match id reports the match status as complete.
        alice.finishMatch(createMatch());
        assertEquals(MATCH_STATUS_COMPLETE, match(aliceDevice, "turnbasedmultiplayer:match:finishMatch:success").getInt("status"));

        ParticipantResult win = new ParticipantResult();
        win.participant = new Participant();
        win.participant.participantId = aliceDevice.playerId;
        win.placing = 1;
        // Finishing with data and a participant result placing alice first reports her turn status
        // as complete.
        alice.finishMatch(createMatch(), 1, 0, "won".getBytes(), Collections.singletonList(win));
        assertEquals(MATCH_TURN_STATUS_COMPLETE, match(aliceDevice, "turnbasedmultiplayer:match:finishMatch:success").getInt("turnStatus"));
    }

    @Test
    public void leaveMatch () throws Exception
    {
        String matchId = createMatch();
        alice.leaveMatch(matchId);
        assertEquals(matchId, aliceDevice.event("turnbasedmultiplayer:match:leaveMatch:success").getString("matchId"));

        matchId = createMatch();
        // Leaving during one's turn names bob as next player, yet reports the same leaveMatch
        // success code as a plain leave.
        alice.leaveMatchDuringTurn(matchId, bobDevice.playerId);
        assertEquals(matchId, aliceDevice.event("turnbasedmultiplayer:match:leaveMatch:success").getString("matchId"));
    }

    @Test
    public void cancelMatch () throws Exception
    {
        String matchId = createMatch();
        alice.cancelMatch(matchId);
        assertEquals(matchId, aliceDevice.event("turnbasedmultiplayer:match:cancelMatch:success").getString("matchId"));
    }

    @Test
    public void rematch () throws Exception
    {
        String matchId = createMatch();
        alice.rematch(matchId);
        // The rematch event carries the old match id at its top level and the new match, with a
        // different id, under "match".
        JSONObject rematch = aliceDevice.event("turnbasedmultiplayer:match:rematch:success");
        assertEquals(matchId, rematch.getString("matchId"));
        assertNotEquals(matchId, rematch.getJSONObject("match").getString("matchId"));
    }

    @Test
    public void acceptInvitation () throws Exception
    {
        String matchId = createMatch();
        bob.acceptInvitation(matchId);
        assertEquals(matchId, match(bobDevice, "turnbasedmultiplayer:acceptinvitation:success").getString("matchId"));
    }

    @Test
    public void declinedDismissedInvitationsAndDismissedMatchesAreNoLongerListed () throws Exception
    {
        bob.declineInvitation(createMatch());
        bob.dismissInvitation(createMatch());
        String matchId = createMatch();
        bob.acceptInvitation(matchId);
        bob.dismissMatch(matchId);
        bob.loadMatches(ALL);
        // The expected JSON must sit at index 1 of bob's events, so exactly one bob event comes
        // before the load result.
        assertEquals("{\"matches\":[],\"invitations\":[]}", bobDevice.data.get(1));
    }

    @Test
    public void otherPlayersChangesReachTheMatchsPlayers () throws Exception
    {
        String matchId = createMatch();
        bob.loadMatch(matchId);
        bob.acceptInvitation(matchId);
        // Bob's turn names alice as the next player, so alice's device gets an updated event in
        // which the turn status is her turn.
        bob.takeTurn(matchId, "e5".getBytes(), aliceDevice.playerId);
        assertEquals(MATCH_TURN_STATUS_MY_TURN, match(aliceDevice, "turnbasedmultiplayer:match:updated").getInt("turnStatus"));

        alice.cancelMatch(matchId);
        // Alice's cancel reaches bob as a removed event carrying the match id.
        assertEquals(matchId, bobDevice.event("turnbasedmultiplayer:match:removed").getString("matchId"));
    }

    @Test
    public void isSupported ()
    {
        assertTrue(alice.isSupported());
    }

    @Test
    public void unknownMatchOrInvitationFails () throws Exception
    {
        alice.takeTurn("no-such-match", "e4".getBytes(), bobDevice.playerId);
        JSONObject failed = aliceDevice.event("turnbasedmultiplayer:match:taketurn:failed");
        // A failed turn reports the match id it was given, and the error text contains that id.
        assertEquals("no-such-match", failed.getString("matchId"));
        assertTrue(failed.getString("error").contains("no-such-match"));
        alice.loadMatch("no-such-match");
        assertTrue(aliceDevice.event("turnbasedmultiplayer:match:loadmatch:failed").getString("error").contains("no-such-match"));

        String matchId = createMatch();
        // Alice created this match, so she has no invitation to accept; the failure event carries
        // the id as invitationId.
        alice.acceptInvitation(matchId);
        assertEquals(matchId, aliceDevice.event("turnbasedmultiplayer:acceptinvitation:failed").getString("invitationId"));
    }

    @Test
    public void nothingHappensWhileNobodyIsSignedIn ()
    {
        // Signs alice out on her activity, so the calls below find no signed-in player.
        GoogleSignIn.setSignedInPlayer(aliceDevice.activity, null);
        alice.displayCreateMatchUI(1, 1, false);
        alice.createMatch(0, 0, 1, bobOnly());
        alice.loadMatches(ALL);
        // Neither a picker activity is started nor any event dispatched while signed out.
        assertNull(shadowOf(aliceDevice.activity).getNextStartedActivityForResult());
        assertTrue(aliceDevice.codes.isEmpty());
    }
}
