// Stand-in for FML's mod loading: reads META-INF/mods.toml, builds each @Mod class and fires the mod bus events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.PackResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public record LoadedMod(String modId, Path root, Object instance, IEventBus bus) {
    }

    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static List<LoadedMod> mods = List.of();
    private static List<Path> packRoots = List.of();

    private ModLoader() {
    }

    /** Finds every mods.toml on the class path, constructs its mods, fills the registries and loads configs. */
    public static List<LoadedMod> loadMods(Dist dist) {
        FMLEnvironment.dist = dist;
        net.minecraft.server.Bootstrap.bootStrap();
        List<Path> roots = new ArrayList<>();
        Map<String, Path> declared = new java.util.LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path toml = toPath(url);
                Path root = toml.getParent().getParent();
                roots.add(root);
                Config config = new TomlParser().parse(new String(Files.readAllBytes(toml), StandardCharsets.UTF_8));
                List<Config> entries = config.get("mods");
                for (Config entry : entries) {
                    // A modId declared in two mods.toml files keeps its first place in the map but
                    // takes the later root, with no error, unlike FML, which refuses to load
                    // duplicate mod ids.
                    declared.put(entry.get("modId"), root);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        ModList.set(declared.keySet());
        packRoots = List.copyOf(roots);

        List<LoadedMod> loaded = new ArrayList<>();
        for (Map.Entry<String, Path> entry : declared.entrySet()) {
            loaded.add(construct(entry.getKey(), entry.getValue(), dist));
        }
        mods = List.copyOf(loaded);
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            postModBus(new RegisterEvent(registry));
        }
        // Every registered config is loaded here at once, whatever its type, from the game's
        // config folder, unlike Forge, which loads SERVER configs per world when a server starts.
        for (ModConfig config : ModLoadingContext.get().configs()) {
            config.load();
        }
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        namespaces.addAll(declared.keySet());
        Language.load(new PackResourceManager("assets", packRoots), namespaces);
        return mods;
    }

    private static LoadedMod construct(String modId, Path root, Dist dist) {
        EventBus modBus = new EventBus(modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().setActiveModId(modId);
        Object instance = null;
        List<Class<?>> annotated = scan(root, MOD_DESCRIPTOR, SUBSCRIBER_DESCRIPTOR);
        for (Class<?> type : annotated) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                try {
                    instance = type.getConstructor().newInstance();
                } catch (InvocationTargetException exception) {
                    throw new IllegalStateException("Mod " + modId + " failed to construct", exception.getCause());
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        if (instance == null) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        for (Class<?> type : annotated) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            String owner = subscriber == null ? null : subscriber.modid().isEmpty() ? modId : subscriber.modid();
            if (modId.equals(owner) && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        return new LoadedMod(modId, root, instance, modBus);
    }

    /** Plain: the classes under root whose class file names one of the annotation descriptors. */
    public static List<Class<?>> scan(Path root, String... descriptors) {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                // A class is picked when its raw bytes contain a descriptor string anywhere,
                // unlike FML, which reads annotations from its ASM scan data.
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (Arrays.stream(descriptors).anyMatch(bytes::contains)) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length())));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
        return found;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                    // opened by an earlier load
                }
            }
            return Paths.get(uri);
        } catch (URISyntaxException exception) {
            throw new IOException(exception);
        }
    }

    /**
     * Plain: the client starts. Each item gives its client extensions (initializeClient), then the
     * mod bus gets the particle providers, the block entity renderers and the client setup, whose
     * queued work runs after it.
     */
    public static void startClient(net.minecraft.client.Minecraft minecraft) {
        // Client extensions are gathered here, once per registered item at client start, unlike
        // Forge, which gathers them in each Item's constructor on the client.
        for (net.minecraft.world.item.Item item : ForgeRegistries.ITEMS.getValues()) {
            item.getClientExtensions();
        }
        postModBus(new net.minecraftforge.client.event.RegisterParticleProvidersEvent(minecraft.particleEngine()));
        postModBus(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(minecraft.m_167982_()));
        net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent setup =
                new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent();
        postModBus(setup);
        setup.runEnqueuedWork();
    }

    /** Plain: posts an event on every mod's bus. */
    public static void postModBus(Event event) {
        for (LoadedMod mod : mods) {
            mod.bus().post(event);
        }
    }

    public static List<LoadedMod> mods() {
        return mods;
    }

    /** Plain: the mods' own resource roots, the packs under every world's datapacks. */
    public static List<Path> packRoots() {
        return packRoots;
    }
}
