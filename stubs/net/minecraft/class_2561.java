package net.minecraft;

/** Stand-in for the game's Text [class_2561]: plain text only. */
public interface class_2561 {

    String getString();

    /** literal */
    static class_2561 method_43470(String text) {
        return () -> text;
    }
}
