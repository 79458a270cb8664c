package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's ServerCommandSource [class_2168]: who runs a command, at what permission
 * level; its output goes to the player, or to the server console when there is none.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getPlayer */
    public class_3222 method_44023() {
        return player;
    }

    /** sendFeedback; there are no other operators to broadcast to. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_9213(feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        if (player != null) player.method_43496(message);
        else server.method_43496(message);
    }
}
