/*
 * Runs the mod end to end in one pass, in a fixed order: load mods, start the server on the game
 * directory's "world" folder, add a player, and tick. It then reads every registry and joins a
 * client as that same player. Two item uses come next, followed by one tick on each side and a
 * single render whose draw list is printed. The server is stopped last.
 */
package example;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The host's part: boots the stand-in, loads the mod, starts the server with one level and one
 * player, prints what the mod registered, starts the client, prints what the player's screen shows
 * after opening a machine, and stops.
 */
public final class RunAtomix {
    private RunAtomix() {
    }

    public static void main(String[] args) {
        ModLoader.loadMods(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
        server.start();
        ServerPlayer player = server.m_6846_().addNewPlayer("Dev");
        // Twenty server ticks run before the registries are read and before the client joins.
        server.tick(20);

        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            // Each value's key comes from keyOf, and only keys whose tested part equals "atomix"
            // are counted, so a registry without such entries prints 0.
            long count = registry.getValues().stream()
                    .filter(value -> "atomix".equals(keyOf(registry, value).m_135827_())).count();
            System.out.println(registry.getRegistryKey().location() + ": " + count + " atomix entries");
        }
        Path config = FMLPaths.CONFIGDIR.get().resolve("atomix-common.toml");
        System.out.println("config: " + config);
        System.out.println("player " + player.getScoreboardName() + " in a level of " + server.overworld());

        // The client joins; the player places an atomizer on a stone block and right-clicks it.
        Minecraft minecraft = Minecraft.start();
        minecraft.connect(server, player);
        BlockPos stone = new BlockPos(0, 63, 2);
        server.overworld().m_46597_(stone, Blocks.f_50069_.m_49966_());
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("atomix", "atomizer"))));
        // Both uses target an UP face: the first on the block set above, the second on the
        // position m_7494_ returns for it.
        minecraft.f_91072_.useItemOn(minecraft.f_91074_, InteractionHand.MAIN_HAND, BlockHitResult.onFace(stone, Direction.UP));
        minecraft.f_91072_.useItemOn(minecraft.f_91074_, InteractionHand.MAIN_HAND,
                BlockHitResult.onFace(stone.m_7494_(), Direction.UP));
        // Exactly one tick of each side separates the uses from the render whose screen is read
        // below.
        server.tick();
        minecraft.tick();
        List<GuiGraphics.Drawn> drawn = minecraft.render(0.0F).drawn();
        System.out.println("screen " + minecraft.f_91080_.getClass().getSimpleName() + " shows:");
        // Entries of kind "fill" are left out here and only counted on the next line.
        drawn.stream().filter(d -> !d.kind().equals("fill")).forEach(d -> System.out.println("  " + d));
        System.out.println("  and " + drawn.stream().filter(d -> d.kind().equals("fill")).count() + " fills");
        server.stop();
    }

    /**
     * The unchecked cast is sound in this caller, because every value passed in comes from that
     * same registry's getValues.
     */
    @SuppressWarnings("unchecked")
    private static <T> ResourceLocation keyOf(ForgeRegistry<T> registry, Object value) {
        return registry.getKey((T) value);
    }
}
