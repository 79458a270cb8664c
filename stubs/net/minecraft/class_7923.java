package net.minecraft;

/** Stand-in for the game's Registries [class_7923]: the item registry alone. */
public final class class_7923 {
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
}
