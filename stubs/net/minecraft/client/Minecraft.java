// Stand-in for net.minecraft.client.Minecraft: only what Atomix uses.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

// The client singleton. The host creates it with start(...) before client code runs.
public class Minecraft {
    @Nullable
    private static Minecraft instance;

    private final ResourceManager resourceManager;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    // GLFW key codes currently held down (the host presses and releases them).
    private final Set<Integer> keysDown = new HashSet<>();
    /** font */
    public final net.minecraft.client.gui.Font f_91062_ = new net.minecraft.client.gui.Font();

    private Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);
    }

    public static Minecraft start(ResourceManager resourceManager) {
        instance = new Minecraft(resourceManager);
        return instance;
    }

    public static void stop() {
        instance = null;
    }

    // getInstance: null until the host has started the client
    @Nullable
    public static Minecraft m_91087_() {
        return instance;
    }

    // getBlockEntityRenderDispatcher
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    // getEntityModels
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    // getResourceManager
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void pressKey(int glfwKey) {
        keysDown.add(glfwKey);
    }

    public void releaseKey(int glfwKey) {
        keysDown.remove(glfwKey);
    }

    public boolean isKeyDown(int glfwKey) {
        return keysDown.contains(glfwKey);
    }
}
