// Stand-in for Google Play Games' Invitation (play-services-games, served by no registry here):
// an invitation to a turn-based match, whose id is the match's id.
package com.google.android.gms.games.multiplayer;

public class Invitation
{
    private final String invitationId;
    private final int variant;
    private final Participant inviter;

    public Invitation (String invitationId, int variant, Participant inviter)
    {
        this.invitationId = invitationId;
        this.variant = variant;
        this.inviter = inviter;
    }

    public String getInvitationId ()
    {
        return invitationId;
    }

    public int getVariant ()
    {
        return variant;
    }

    public Participant getInviter ()
    {
        return inviter;
    }
}
