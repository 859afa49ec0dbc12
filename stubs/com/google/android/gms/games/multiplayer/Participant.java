// Stand-in for Google Play Games' Participant (play-services-games, served by no registry here):
// a player in a match, whose participant id is the player's id here.
package com.google.android.gms.games.multiplayer;

public class Participant
{
    public static final int STATUS_INVITED = 1;
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_DECLINED = 3;
    public static final int STATUS_LEFT = 4;

    private final String participantId;
    private final int status;

    public Participant (String participantId, int status)
    {
        this.participantId = participantId;
        this.status = status;
    }

    public String getParticipantId ()
    {
        return participantId;
    }

    public int getStatus ()
    {
        return status;
    }
}
