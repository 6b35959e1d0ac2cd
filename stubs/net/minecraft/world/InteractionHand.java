// Stand-in for net.minecraft.world.InteractionHand: only what Atomix uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
