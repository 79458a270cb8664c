/*
 * Creates and registers eighteen class_1792 instances under the pkt_eco namespace, one per static
 * field, each built the same way by register. The registrations run in the static initializer in
 * field order, so they happen when the class is first initialized; initialize lets the mod entry
 * point trigger that.
 */
package com.evsara.pkt_eco;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {

    public static final class_1792 SOUL_BUG      = register("soul_bug");
    public static final class_1792 SOUL_DARK     = register("soul_dark");
    public static final class_1792 SOUL_DRAGON   = register("soul_dragon");
    public static final class_1792 SOUL_ELECTRIC = register("soul_electric");
    public static final class_1792 SOUL_FAIRY    = register("soul_fairy");
    public static final class_1792 SOUL_FIGHTING = register("soul_fighting");
    public static final class_1792 SOUL_FIRE     = register("soul_fire");
    public static final class_1792 SOUL_FLYING   = register("soul_flying");
    public static final class_1792 SOUL_GHOST    = register("soul_ghost");
    public static final class_1792 SOUL_GRASS    = register("soul_grass");
    public static final class_1792 SOUL_GROUND   = register("soul_ground");
    public static final class_1792 SOUL_ICE      = register("soul_ice");
    public static final class_1792 SOUL_NORMAL   = register("soul_normal");
    public static final class_1792 SOUL_POISON   = register("soul_poison");
    public static final class_1792 SOUL_PSYCHIC  = register("soul_psychic");
    public static final class_1792 SOUL_ROCK     = register("soul_rock");
    public static final class_1792 SOUL_STEEL    = register("soul_steel");
    public static final class_1792 SOUL_WATER    = register("soul_water");

    /**
     * Passes class_7923.field_41178, an id made from the fixed pkt_eco namespace and the given
     * name, and a new instance with default class_1793 settings to class_2378.method_10230, and
     * returns its result.
     */
    private static class_1792 register(String name) {
        return class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("pkt_eco", name),
            new class_1792(new class_1792.class_1793())
        );
    }

    /**
     * An empty body is enough, because invoking any static method forces class initialization,
     * which runs all eighteen register calls.
     */
    public static void initialize() {}
}
