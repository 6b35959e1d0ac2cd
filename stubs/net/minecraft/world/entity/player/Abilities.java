// Stand-in for net.minecraft.world.entity.player.Abilities: only what Atomix uses.
package net.minecraft.world.entity.player;

// What a player may do; creative mode sets instabuild.
public class Abilities {
    // instabuild: blocks break at once and items are not used up.
    public boolean f_35937_;
}
