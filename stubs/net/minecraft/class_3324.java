package net.minecraft;

import java.util.List;
import java.util.UUID;

/** Stand-in for the game's PlayerManager [class_3324]: the players online. */
public class class_3324 {
    /**
     * Fixed at construction here, unlike the game, where players join and leave.
     */
    private final List<class_3222> players;

    public class_3324(List<class_3222> players) {
        this.players = players;
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    /** getPlayer(name) */
    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_5477().getString().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }
}
