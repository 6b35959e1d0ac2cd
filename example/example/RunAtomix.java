package example;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The host's part: boots the stand-in, loads the mod, starts the server with one level and one
 * player, prints what the mod registered, and stops.
 */
public final class RunAtomix {
    private RunAtomix() {
    }

    public static void main(String[] args) {
        ModLoader.loadMods(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
        server.start();
        ServerPlayer player = server.m_6846_().addNewPlayer("Dev");
        server.tick(20);

        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            long count = registry.getValues().stream()
                    .filter(value -> "atomix".equals(keyOf(registry, value).m_135827_())).count();
            System.out.println(registry.getRegistryKey().location() + ": " + count + " atomix entries");
        }
        Path config = FMLPaths.CONFIGDIR.get().resolve("atomix-common.toml");
        System.out.println("config: " + config);
        System.out.println("player " + player.getScoreboardName() + " in a level of " + server.overworld());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> net.minecraft.resources.ResourceLocation keyOf(ForgeRegistry<T> registry, Object value) {
        return registry.getKey((T) value);
    }
}
