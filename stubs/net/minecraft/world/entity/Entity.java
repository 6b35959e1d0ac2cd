// Stand-in for net.minecraft.world.entity.Entity: only what Atomix uses.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Something with a position in a level: its box is width wide and height tall, standing on y.
public abstract class Entity {
    private Level level;
    private final UUID uuid;
    private final float width;
    private final float height;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private boolean shiftKeyDown;
    private boolean removed;
    // hurtMarked: the motion was changed by the server and must be sent to the client.
    public boolean f_19864_;

    protected Entity(Level level, UUID uuid, float width, float height) {
        this.level = level;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    // getServer
    @Nullable
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // blockPosition: the block the entity's feet are in.
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // teleportTo
    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    public AABB getBoundingBox() {
        double halfWidth = width / 2.0D;
        return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + height, z + halfWidth);
    }

    // getYRot: degrees, 0 facing south, 90 facing west.
    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    // setDeltaMovement(x, y, z)
    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    // isShiftKeyDown
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isRemoved() {
        return removed;
    }

    // Takes the entity out of its level.
    public void discard() {
        removed = true;
        if (level != null) {
            level.removeEntity(this);
        }
    }

    // One tick of the entity's own behaviour; most do nothing here.
    public void tick() {
    }
}
