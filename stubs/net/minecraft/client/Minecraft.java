// Stand-in for net.minecraft.client.Minecraft: only what Atomix uses.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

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

    // The GUI's size: an 854 x 480 window at GUI scale 2.
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static final ResourceLocation PARTICLE_ATLAS = new ResourceLocation("minecraft", "textures/atlas/particles.png");

    // gameRenderer (its camera follows the player)
    public final GameRenderer f_91063_ = new GameRenderer();
    // player, level and gameMode: set while the client is connected to a server
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    // screen: the open screen, null when none
    @Nullable
    public Screen f_91080_;
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ParticleEngine particleEngine;
    private final BlockRenderDispatcher blockRenderer;
    private final ItemRenderer itemRenderer;
    @Nullable
    private ClientPacketListener connection;
    private double mouseX;
    private double mouseY;

    private Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);
        this.particleEngine = new ParticleEngine(resourceManager, atlas(PARTICLE_ATLAS));
        Function<ResourceLocation, TextureAtlasSprite> blockAtlas = m_91258_(InventoryMenu.f_39692_);
        this.blockRenderer = new BlockRenderDispatcher(blockAtlas);
        this.itemRenderer = new ItemRenderer(blockRenderer, blockAtlas);
    }

    public static Minecraft start(ResourceManager resourceManager) {
        instance = new Minecraft(resourceManager);
        return instance;
    }

    // Plain: the game's client starts with the mods' own assets; then the mods' client events fire.
    public static Minecraft start() {
        Minecraft minecraft = start(new PackResourceManager("assets", ModLoader.packRoots()));
        ModLoader.startClient(minecraft);
        return minecraft;
    }

    public static void stop() {
        instance = null;
    }

    // Plain: joins the server as the given player. The client level copies the server's level, the
    // local player stands where the server's player does.
    public void connect(MinecraftServer server, ServerPlayer player) {
        if (!server.m_6846_().getPlayers().contains(player)) {
            throw new IllegalArgumentException(player.getScoreboardName() + " is not on this server");
        }
        ClientLevel level = new ClientLevel(particleEngine);
        connection = new ClientPacketListener(this, player, level);
        f_91073_ = level;
        f_91074_ = new LocalPlayer(this, level, connection, player.m_20148_(), player.getScoreboardName());
        level.m_7967_(f_91074_);
        f_91072_ = new MultiPlayerGameMode(connection);
        connection.joinLevel(f_91074_);
    }

    // Plain: one client tick (20 a second): the tick event's START, what the server sent, the open
    // screen, the level's block entities, particles and sounds, then the tick event's END.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (connection != null) {
            connection.receive();
        }
        if (f_91080_ != null) {
            f_91080_.tick();
        }
        if (f_91073_ != null) {
            f_91073_.tick();
        }
        particleEngine.tick();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Plain: one frame. The level is drawn from the player's eyes: each block entity through its
    // renderer (at its position relative to the camera), with the render stage events between the
    // passes; then the open screen with its tooltip. Returns what the screen drew, or null without
    // a screen; what the level drew stays in renderBuffers' buffer source until the next frame.
    @Nullable
    public GuiGraphics render(float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        buffers.clearDrawn();
        if (f_91073_ != null && f_91074_ != null) {
            f_91063_.m_109153_().setup(f_91074_);
            Vec3 camera = f_91063_.m_109153_().m_90583_();
            PoseStack poseStack = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
                    poseStack));
            for (BlockEntity blockEntity : f_91073_.getBlockEntities()) {
                poseStack.m_85836_();
                poseStack.m_85837_(blockEntity.m_58899_().m_123341_() - camera.f_82479_,
                        blockEntity.m_58899_().m_123342_() - camera.f_82480_,
                        blockEntity.m_58899_().m_123343_() - camera.f_82481_);
                blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, buffers);
                poseStack.m_85849_();
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES,
                    poseStack));
            buffers.m_109911_();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    poseStack));
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                    poseStack));
            buffers.m_109911_();
        }
        if (f_91080_ == null) {
            return null;
        }
        GuiGraphics graphics = new GuiGraphics();
        f_91080_.renderWithTooltip(graphics, (int) mouseX, (int) mouseY, partialTick);
        return graphics;
    }

    // setScreen: the old screen is told it was removed; the new one is opened at the GUI's size.
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) {
            f_91080_.removed();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    // Plain: a key typed (pressed and released); the open screen gets it with the modifiers held.
    // Returns whether the screen used it.
    public boolean typeKey(int glfwKey) {
        boolean held = keysDown.contains(glfwKey);
        keysDown.add(glfwKey);
        try {
            return f_91080_ != null && f_91080_.m_7933_(glfwKey, 0, modifiers());
        } finally {
            if (!held) {
                keysDown.remove(glfwKey);
            }
        }
    }

    private int modifiers() {
        int modifiers = 0;
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT)) {
            modifiers |= GLFW.GLFW_MOD_SHIFT;
        }
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL)) {
            modifiers |= GLFW.GLFW_MOD_CONTROL;
        }
        if (isKeyDown(GLFW.GLFW_KEY_LEFT_ALT) || isKeyDown(GLFW.GLFW_KEY_RIGHT_ALT)) {
            modifiers |= GLFW.GLFW_MOD_ALT;
        }
        return modifiers;
    }

    // Plain: the mouse moves to a point of the GUI.
    public void moveMouse(double x, double y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    // Plain: a left click at a point of the GUI; returns whether the open screen used it.
    public boolean click(double x, double y) {
        moveMouse(x, y);
        return f_91080_ != null && f_91080_.mouseClicked(x, y, 0);
    }

    private TextureAtlas atlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, TextureAtlas::new);
    }

    // getTextureAtlas: the sprites of an atlas by name
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlasLocation) {
        return atlas(atlasLocation)::getSprite;
    }

    // getSoundManager
    public SoundManager m_91106_() {
        return soundManager;
    }

    // renderBuffers
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    // getItemRenderer
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    // getBlockRenderer
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    // particleEngine
    public ParticleEngine particleEngine() {
        return particleEngine;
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
