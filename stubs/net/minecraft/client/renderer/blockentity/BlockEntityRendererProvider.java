// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: only what Atomix uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.level.block.entity.BlockEntity;

// Builds a block entity renderer; the mod passes its renderers' constructors (Renderer::new).
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    // create
    BlockEntityRenderer<T> m_173570_(Context context);

    // What a renderer may take while it is built.
    class Context {
        private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
        private final EntityModelSet entityModelSet;

        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
            this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
            this.entityModelSet = entityModelSet;
        }

        public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
            return blockEntityRenderDispatcher;
        }

        public EntityModelSet getEntityModelSet() {
            return entityModelSet;
        }
    }
}
