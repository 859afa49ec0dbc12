// Stand-in for Google Play Games' TurnBasedMatchConfig (play-services-games, served by no registry here).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMatchConfig
{
    final List<String> invitedPlayerIds = new ArrayList<String>();
    Bundle autoMatchCriteria;
    /**
     * An unset variant stays 0 here, whereas the real builder starts at the default variant.
     */
    int variant;

    public static Builder builder ()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final TurnBasedMatchConfig config = new TurnBasedMatchConfig();

        public Builder addInvitedPlayers (List<String> playerIds)
        {
            config.invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria (Bundle autoMatchCriteria)
        {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public Builder setVariant (int variant)
        {
            config.variant = variant;
            return this;
        }

        public TurnBasedMatchConfig build ()
        {
            return config;
        }
    }
}
