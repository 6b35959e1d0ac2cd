// Stand-in for net.minecraft.client.particle.Particle: only what Atomix uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

// One particle in the client level: position, motion and a lifetime in ticks. There is no collision
// here; a particle moves freely, and gravity, friction and age work as in the game.
public abstract class Particle {
    // level
    protected final ClientLevel f_107208_;
    // xo, yo, zo: the position before the last tick
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    // x, y, z
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    // xd, yd, zd: motion per tick
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    // removed
    protected boolean f_107220_;
    // random
    protected final RandomSource f_107223_;
    // age
    protected int f_107224_;
    // lifetime
    protected int f_107225_;
    // gravity: 0.04 blocks per tick per tick at 1
    protected float f_107226_;
    // rCol, gCol, bCol, alpha
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    // friction: motion is multiplied by it each tick
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        // Each particle draws from its own source, seeded from the level's, so runs repeat.
        this.f_107223_ = RandomSource.create(level.f_46441_.m_188505_());
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = 20;
    }

    // setPos
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    // tick: ages the particle (removed past its lifetime), then gravity, motion and friction
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    // move
    public void m_6257_(double dx, double dy, double dz) {
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    // remove
    public void m_107274_() {
        f_107220_ = true;
    }

    // isAlive
    public boolean m_107276_() {
        return !f_107220_;
    }

    // setColor
    public void m_107253_(float red, float green, float blue) {
        this.f_107227_ = red;
        this.f_107228_ = green;
        this.f_107229_ = blue;
    }

    // setAlpha
    protected void m_107271_(float alpha) {
        this.f_107230_ = alpha;
    }

    // getRenderType
    public abstract ParticleRenderType m_7556_();

    @Override
    public String toString() {
        return String.format("%s at %.2f, %.2f, %.2f age %d/%d", getClass().getSimpleName(), f_107212_, f_107213_,
                f_107214_, f_107224_, f_107225_);
    }
}
