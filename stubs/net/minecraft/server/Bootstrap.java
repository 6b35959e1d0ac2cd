// Stand-in for net.minecraft.server.Bootstrap: only what Atomix uses.
package net.minecraft.server;

// Brings the vanilla content into its registries, once, in order: blocks, items, particles, sounds.
public final class Bootstrap {
    private static final String[] CONTENT = {
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.sounds.SoundEvents"};
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        for (String className : CONTENT) {
            try {
                Class.forName(className, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla content class " + className, e);
            }
        }
    }
}
