// Stand-in for com.mojang.math.Axis: rotations about the X, Y and Z axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP: about +X */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** YP: about +Y */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** ZP: about +Z */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    /** Plain: rotation by an angle in radians. */
    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
