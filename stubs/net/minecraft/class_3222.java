package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.util.UUID;

/** Stand-in for the game's ServerPlayerEntity [class_3222]: what is sent to him is printed with his name. */
public class class_3222 {
    private final GameProfile profile;
    private final PrintStream out;

    public class_3222(GameProfile profile, PrintStream out) {
        this.profile = profile;
        this.out = out;
    }

    /** getName */
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getUuid */
    public UUID method_5667() {
        return profile.getId();
    }

    /** sendMessage */
    public void method_43496(class_2561 message) {
        out.println("[" + profile.getName() + "] " + message.getString());
    }
}
