// Stand-in for net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (no entity here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** Plain: the context with no entity. */
    static CollisionContext empty() {
        return Holder.EMPTY;
    }

    final class Holder {
        private static final CollisionContext EMPTY = new CollisionContext() {
        };

        private Holder() {
        }
    }
}
