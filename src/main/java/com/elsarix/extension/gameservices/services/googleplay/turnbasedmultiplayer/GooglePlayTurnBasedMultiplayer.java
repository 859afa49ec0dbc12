/*
 * Connects the extension's turn-based multiplayer interface to the Google Play Games turn-based
 * client. Each call becomes an asynchronous Play Games task whose outcome reaches the game as a
 * string-named event through the extension context. Every operation first looks up the last
 * signed-in Google account and does nothing when there is none, so no event fires in that case.
 * Creating a match spans two calls: displayCreateMatchUI opens the opponent picker, the hosting
 * activity routes its result to onActivityResult, and the game then calls createMatch with that
 * selection. createMatch, loadMatches and loadMatch also register one shared update callback,
 * which turns later match changes and removals into events.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.TurnBasedMatchEvent;
import com.elsarix.extension.gameservices.events.TurnBasedMultiplayerEvent;
import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityStateListener so the extension can forward activity results to it, which the
 * opponent-picker flow depends on; the methods hold no per-match state and pass match and
 * invitation ids straight through to the Play Games client.
 */
public class GooglePlayTurnBasedMultiplayer
        extends ActivityStateListener
        implements ITurnBasedMultiplayer
{
    /**
     * Log tag used by every Logger call in the class.
     */
    public static final String TAG = GooglePlayTurnBasedMultiplayer.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult for the opponent picker; onActivityResult acts
     * only on results carrying this exact code, so both places must use this constant.
     */
    public static final int RC_DISPLAY_PLAYERSELECTION_UI = 98560041;
    /**
     * Static and public, so every instance shares one value; it stays at -1 until
     * displayCreateMatchUI's size query succeeds, and is then overwritten on each later successful
     * query.
     */
    public static int maxMatchDataSize = -1;

    /**
     * Provides the activity used for each account lookup and client creation, and receives every
     * dispatched event; it is set once in the constructor.
     */
    private IExtensionContext _extContext;


    /**
     * Keeps only the context; no Play Games client is created here, because each method builds its
     * own client from the account signed in at call time.
     */
    public GooglePlayTurnBasedMultiplayer (IExtensionContext context)
    {
        _extContext = context;
    }

    ///
    /// Common
    ///

    private TurnBasedMatchUpdateCallback _updateCallback = new TurnBasedMatchUpdateCallback()
    {
        // Called by Play Games when a match this client is registered for changes; the match is
        // converted to the extension's match type before it is formatted, as in the other success
        // paths.
        @Override
        public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch match)
        {
            Logger.d(TAG, "onTurnBasedMatchReceived( %s )", match.getMatchId());
            _extContext.dispatchEvent("turnbasedmultiplayer:match:updated", TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(match)));
        }

        // Only the id is available once a match is removed.
        @Override
        public void onTurnBasedMatchRemoved(@NonNull String matchId)
        {
            Logger.d(TAG, "onTurnBasedMatchRemoved( %s )", matchId);
            // The second argument is empty because a removal carries no message, only the id.
            _extContext.dispatchEvent("turnbasedmultiplayer:match:removed", TurnBasedMatchEvent.formatMessageForEvent(matchId, ""));
        }
    };


    /**
     * Registers _updateCallback on a client for the current account and skips registration when
     * nobody is signed in; the completion listener has an empty body, so nothing is logged or
     * dispatched whatever the registration outcome.
     */
    private void registerUpdateCallback ()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .registerTurnBasedMatchUpdateCallback(_updateCallback)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                        }
                    });
        }
    }


    ///
    /// Create match
    ///

    @Override
    public void displayCreateMatchUI (int minPlayers, int maxPlayers, final boolean allowAutomatch)
    {
        // The allowAutomatch flag is logged as the literal text true or false rather than through
        // the format's boolean handling.
        Logger.d(TAG, "displayCreateMatchUI( %d, %d, %s )", minPlayers, maxPlayers, allowAutomatch ? "true" : "false");
        // Declared final because the nested success listener captures it to build a second client.
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            // The max data size is queried first, and the picker is requested only inside that
            // success callback; if the size query fails, the picker never opens and no event is
            // sent.
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .getMaxMatchDataSize()
                    .addOnSuccessListener(new OnSuccessListener<Integer>()
                    {
                        @Override
                        public void onSuccess(Integer size)
                        {
                            // Auto-unboxing stores the reported limit into the shared static
                            // before the picker opens.
                            maxMatchDataSize = size;
                            // minPlayers, maxPlayers and allowAutomatch go unchanged to the Play
                            // Games opponent picker; the chosen players come back later through
                            // onActivityResult, not through this listener.
                            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                                    .getSelectOpponentsIntent(minPlayers, maxPlayers, allowAutomatch)
                                    .addOnSuccessListener(new OnSuccessListener<Intent>()
                                    {
                                        @Override
                                        public void onSuccess(Intent intent)
                                        {
                                            // Launching can throw, for example when the activity
                                            // is gone; the game then receives the same cancel
                                            // event a user dismissal would produce, so one handler
                                            // covers both cases.
                                            try {
                                                _extContext.getActivity().startActivityForResult(intent, RC_DISPLAY_PLAYERSELECTION_UI);
                                            } catch( Exception e ) {
                                                Errors.handleException(e);
                                                _extContext.dispatchEvent("turnbasedmultiplayer:creatematchui:cancel", "");
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Results with any other request code are ignored, and result codes other than RESULT_OK or
     * RESULT_CANCELED produce no event.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_DISPLAY_PLAYERSELECTION_UI) {
            if (resultCode == Activity.RESULT_OK) {
                // Invitee ids come from the players extra; when an automatch extra is absent,
                // getIntExtra yields 0. A success event with an empty automatch range therefore
                // reports 0 and 0.
                ArrayList<String> invitees = data.getStringArrayListExtra("players");
                int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
                int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
                // The game is expected to pass these invitees and automatch bounds to createMatch;
                // the min and max values here become createMatch's minPlayers and maxPlayers.
                _extContext.dispatchEvent("turnbasedmultiplayer:creatematchui:success", TurnBasedMultiplayerEvent.formatPlayerSelectionForEvent(invitees, minAutoMatchPlayers, maxAutoMatchPlayers));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                _extContext.dispatchEvent("turnbasedmultiplayer:creatematchui:cancel", "");
            }
        }
    }

    /**
     * minPlayers and maxPlayers are used only as automatch bounds, while the explicitly invited
     * players come from playerIds.
     */
    @Override
    public void createMatch (int minPlayers, int maxPlayers, int variant, ArrayList<String> playerIds)
    {
        Logger.d(TAG, "createMatch( %d, %d, %d, %s )", minPlayers, maxPlayers, variant, TextUtils.join(",", playerIds));

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Logger.d(TAG, "createMatch: ");
            Bundle autoMatchCriteria = null;
            // Automatch criteria are built only when minPlayers is positive. For example,
            // minPlayers 0 leaves the criteria null and gives an invite-only match, while
            // minPlayers 1 and maxPlayers 1 asks Play Games to fill one open seat, with a zero
            // third argument.
            if (minPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minPlayers, maxPlayers, 0);
            }
            // Invitees, the optional automatch criteria and the variant are combined into one
            // immutable config before the request is sent.
            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers(playerIds)
                    .setAutoMatchCriteria(autoMatchCriteria)
                    .setVariant(variant)
                    .build();

                // On success the created match is converted and sent as the create success event;
                // on failure the task's exception is formatted by GooglePlayGameServiceUtils
                // rather than the match event helper, because there is no match id yet.
                Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                     .createMatch(tbmc)
                     .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                     {
                         @Override
                         public void onComplete(@NonNull Task<TurnBasedMatch> task)
                         {
                             Logger.d(TAG, "onComplete()");
                             if (task.isSuccessful()) {
                                 TurnBasedMatch match = task.getResult();
                                 _extContext.dispatchEvent("turnbasedmultiplayer:match:create:success",
                                                           TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(match)));

                             } else {
                                 _extContext.dispatchEvent("turnbasedmultiplayer:match:create:failed",
                                                           GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                             }
                         }
                     });
                // Runs right after the create request is issued, without waiting for it to
                // complete, so the update callback is in place whatever the outcome.
                registerUpdateCallback();
        }
    }


    ///
    /// LoadMatches
    ///

    @Override
    public void loadMatches (int[] matchTurnStatuses)
    {
        // matchTurnStatuses is passed straight through as the status filter for
        // loadMatchesByStatus.
        Logger.d(TAG, "loadMatches()");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                 .loadMatchesByStatus(matchTurnStatuses)
                 .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LoadMatchesResponse>>()
                 {
                     @Override
                     public void onComplete(@NonNull Task<AnnotatedData<LoadMatchesResponse>> task)
                     {
                         // The try covers all conversion and dispatch; any exception goes to
                         // Errors.handleException, and then neither success nor failed is
                         // dispatched for this load.
                         try {
                             if (task.isSuccessful()) {
                                 List<com.elsarix.extension.gameservices.objects.TurnBasedMatch> gsMatches = new ArrayList<com.elsarix.extension.gameservices.objects.TurnBasedMatch>();
                                 List<Invitation> gsInvitations = new ArrayList<Invitation>();

                                 // The three match buckets go into one list in a fixed order, each
                                 // checked for null and walked by getCount. For example, 2
                                 // completed, 1 my-turn and 3 their-turn matches give a list of 6
                                 // with completed at indexes 0 to 1, my-turn at 2 and their-turn
                                 // at 3 to 5.
                                 if( task.getResult().get().getCompletedMatches() != null ) {
                                     for (int i = 0; i < task.getResult().get().getCompletedMatches().getCount(); i++) {
                                         gsMatches.add(GooglePlayGameServiceUtils.fromMatch(task.getResult().get().getCompletedMatches().get(i)));
                                     }
                                 }
                                 if( task.getResult().get().getMyTurnMatches() != null ) {
                                     for (int i = 0; i < task.getResult().get().getMyTurnMatches().getCount(); i++) {
                                         gsMatches.add(GooglePlayGameServiceUtils.fromMatch(task.getResult().get().getMyTurnMatches().get(i)));
                                     }
                                 }
                                 if( task.getResult().get().getTheirTurnMatches() != null ) {
                                     for (int i = 0; i < task.getResult().get().getTheirTurnMatches().getCount(); i++) {
                                         gsMatches.add(GooglePlayGameServiceUtils.fromMatch(task.getResult().get().getTheirTurnMatches().get(i)));
                                     }
                                 }

                                 // Invitations are collected separately from matches and converted
                                 // with fromInvitation.
                                 if( task.getResult().get().getInvitations() != null ) {
                                     for (int i = 0; i < task.getResult().get().getInvitations().getCount(); i++) {
                                         gsInvitations.add(GooglePlayGameServiceUtils.fromInvitation(task.getResult().get().getInvitations().get(i)));
                                     }
                                 }

                                 // Matches and invitations travel together in one event, so a game
                                 // has to split them by field, not by event name.
                                 _extContext.dispatchEvent("turnbasedmultiplayer:loadmatches:success",
                                                           TurnBasedMultiplayerEvent.formatMatchesForEvent(gsMatches, gsInvitations));

                             } else {
                                 _extContext.dispatchEvent("turnbasedmultiplayer:loadmatches:failed",
                                                           GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                             }
                         } catch (Exception e) {
                             Errors.handleException(e);
                         }
                     }
                 });
            // Registered after the load request is issued, as in createMatch, so updates to the
            // loaded matches keep arriving.
            registerUpdateCallback();
        }
    }


    /**
     * Fetches a single match by id and reports it with the same match formatting used elsewhere.
     */
    @Override
    public void loadMatch (String matchId)
    {
        Logger.d(TAG, "loadMatch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .loadMatch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<TurnBasedMatch>>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<TurnBasedMatch>> task)
                        {
                            if (task.isSuccessful()) {
                                // get() unwraps the AnnotatedData wrapper to reach the match
                                // itself.
                                TurnBasedMatch match = task.getResult().get();
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:loadmatch:success",
                                                          TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(match)));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:loadmatch:failed",
                                                          GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
            // Registers the update callback so changes to this match after loading are delivered.
            registerUpdateCallback();
        }
    }


    /**
     * matchData is sent unchanged and pendingParticipantId names who moves next; the log replaces
     * the data with an ellipsis.
     */
    @Override
    public void takeTurn (String matchId, byte[] matchData, String pendingParticipantId)
    {
        Logger.d(TAG, "takeTurn( %s, ..., %s )", matchId, pendingParticipantId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .takeTurn(matchId, matchData, pendingParticipantId)
                    .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<TurnBasedMatch> task)
                        {
                            // Success reports the match state Play Games returns after the turn,
                            // not the data passed in.
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:taketurn:success",
                                                          TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult())));

                            } else {
                                // Failure events here and in the later match operations carry the
                                // match id with the exception, so the game can tell which match
                                // failed.
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:taketurn:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }
    }


    /**
     * Finishes the match with no new data or participant results.
     */
    @Override
    public void finishMatch (String matchId)
    {
        Logger.d(TAG, "finishMatch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .finishMatch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<TurnBasedMatch> task)
                        {
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:success",
                                                          TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult())));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }
    }

    /**
     * Branches on status: MATCH_STATUS_COMPLETE takes the id-only finish path, which sends neither
     * matchData nor results, while any other status sends the data and converted results. Both
     * branches report through the same finishMatch event names.
     */
    @Override
    public void finishMatch (String matchId, int status, int stringId, byte[] matchData, List<ParticipantResult> results)
    {
        Logger.d(TAG, "finishMatch( %s, %d, %d, ..., ... )", matchId, status, stringId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            // Compared against the Play Games constant, so the caller must pass status values that
            // use Play Games numbering.
            if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
                Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                        .finishMatch(matchId)
                        .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<TurnBasedMatch> task)
                            {
                                if (task.isSuccessful()) {
                                    _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:success",
                                                              TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult())));

                                } else {
                                    _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:failed",
                                                              TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                                }
                            }
                        });
            } else {
                // Each extension result is rebuilt as a Play Games ParticipantResult from the
                // participant's id, result and placing, keeping the input order.
                List<com.google.android.gms.games.multiplayer.ParticipantResult> participantResults = new ArrayList<com.google.android.gms.games.multiplayer.ParticipantResult>();
                for (ParticipantResult result : results) {
                    participantResults.add(new com.google.android.gms.games.multiplayer.ParticipantResult(result.participant.participantId, result.result, result.placing));
                }
                Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                        .finishMatch(matchId, matchData, participantResults)
                        .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<TurnBasedMatch> task)
                            {
                                if (task.isSuccessful()) {
                                    _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:success",
                                                              TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult())));

                                } else {
                                    _extContext.dispatchEvent("turnbasedmultiplayer:match:finishMatch:failed",
                                                              TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Leaves a match outside the caller's turn; the success event carries only the match id
     * because the task returns no match.
     */
    @Override
    public void leaveMatch (String matchId)
    {
        Logger.d(TAG, "leaveMatch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .leaveMatch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:leaveMatch:success",
                                                          TurnBasedMatchEvent.formatForEvent(matchId));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:leaveMatch:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }

    }


    /**
     * Leaves while it is the caller's turn and hands the turn to pendingParticipantId; it uses the
     * same event names as leaveMatch, so listeners cannot tell the two apart from the event name.
     */
    @Override
    public void leaveMatchDuringTurn (String matchId, String pendingParticipantId)
    {
        Logger.d(TAG, "leaveMatchDuringTurn( %s, %s )", matchId, pendingParticipantId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .leaveMatchDuringTurn(matchId, pendingParticipantId)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:leaveMatch:success",
                                                          TurnBasedMatchEvent.formatForEvent(matchId));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:leaveMatch:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }
    }


    /**
     * Cancels the match for every participant through the Play Games cancelMatch call.
     */
    @Override
    public void cancelMatch (String matchId)
    {
        Logger.d(TAG, "cancelMatch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .cancelMatch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<String>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<String> task)
                        {
                            if (task.isSuccessful()) {
                                // The success payload uses the id returned by the task, while a
                                // failure uses the id that was passed in.
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:cancelMatch:success",
                                                          TurnBasedMatchEvent.formatForEvent(task.getResult()));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:cancelMatch:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }
    }


    /**
     * Dismisses the match; completion is only logged, so the game receives no event for success or
     * failure.
     */
    @Override
    public void dismissMatch (String matchId)
    {
        Logger.d(TAG, "dismissMatch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .dismissMatch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            Logger.d(TAG, "dismissMatch::complete");
                        }
                    });
        }
    }


    /**
     * Asks Play Games to start a new match from a finished one.
     */
    @Override
    public void rematch (String matchId)
    {
        Logger.d(TAG, "rematch( %s )", matchId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .rematch(matchId)
                    .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<TurnBasedMatch> task)
                        {
                            if (task.isSuccessful()) {
                                // The new match is sent together with the original matchId, so the
                                // game can link the rematch to the match it came from.
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:rematch:success",
                                                          TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult()), matchId));

                            } else {
                                _extContext.dispatchEvent("turnbasedmultiplayer:match:rematch:failed",
                                                          TurnBasedMatchEvent.formatErrorForEvent(matchId, task.getException()));
                            }
                        }
                    });
        }
    }


    /**
     * Accepting an invitation yields the joined match, which is converted and reported like a
     * created match.
     */
    @Override
    public void acceptInvitation (String invitationId)
    {
        Logger.d(TAG, "acceptInvitation( %s )", invitationId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .acceptInvitation(invitationId)
                    .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<TurnBasedMatch> task)
                        {
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent("turnbasedmultiplayer:acceptinvitation:success",
                                                          TurnBasedMatchEvent.formatMatchForEvent(GooglePlayGameServiceUtils.fromMatch(task.getResult())));

                            } else {
                                // Failure uses the invitation-specific formatter with the
                                // invitation id, since no match id exists yet.
                                _extContext.dispatchEvent("turnbasedmultiplayer:acceptinvitation:failed",
                                                          TurnBasedMatchEvent.formatForInvitationEvent(invitationId, task.getException()));
                            }
                        }
                    });
        }
    }

    /**
     * Declines the invitation; completion is only logged, so no event reaches the game.
     */
    @Override
    public void declineInvitation (String invitationId)
    {
        Logger.d(TAG, "declineInvitation( %s )", invitationId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .declineInvitation(invitationId)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            Logger.d(TAG, "declineInvitation::onComplete");
                        }
                    });
        }
    }


    /**
     * Dismisses the invitation with the same log-only completion as declineInvitation.
     */
    @Override
    public void dismissInvitation (String invitationId)
    {
        Logger.d(TAG, "dismissInvitation( %s )", invitationId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            Games.getTurnBasedMultiplayerClient(_extContext.getActivity(), account)
                    .dismissInvitation(invitationId)
                    .addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            Logger.d(TAG, "dismissInvitation::onComplete");
                        }
                    });
        }
    }


    /**
     * Returns true with no check of sign-in state or Play Games availability; the per-call account
     * check happens only inside each operation.
     */
    @Override
    public boolean isSupported ()
    {
        return true;
    }


}
