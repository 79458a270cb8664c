package net.minecraft;

/** Stand-in for the game's Item [class_1792], with its Settings [class_1793]. */
public class class_1792 {

    public class_1792(class_1793 settings) {
    }

    public static class class_1793 {
    }
}
