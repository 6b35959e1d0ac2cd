// Stand-in for net.minecraft.client.multiplayer.ClientLevel: only what Atomix uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// The client's copy of the level: blocks and block entities as the server sent them, the block
// entities' client tickers, and particles made through the particle engine.
public class ClientLevel extends Level {
    private final ParticleEngine particleEngine;

    public ClientLevel(ParticleEngine particleEngine) {
        super(true);
        this.particleEngine = particleEngine;
    }

    // Plain: a block the server sent. The block entity (if the block has one) is made or kept as on
    // the server; no neighbour updates run on the client.
    public void applyBlock(BlockPos pos, BlockState state) {
        setBlock(pos, state, 2 | 16, 0);
    }

    // Plain: one client tick of the level (time comes from the server).
    public void tick() {
        tickBlockEntities();
    }

    // addParticle: recorded, and made through the particle engine.
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed,
                        double zSpeed) {
        super.m_7106_(options, x, y, z, xSpeed, ySpeed, zSpeed);
        particleEngine.m_107370_(options, this, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public String toString() {
        return "ClientLevel";
    }
}
