// Stand-in for net.minecraft.client.particle.ParticleEngine: only what Atomix uses.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

// Makes particles through the providers registered for their types, ticks them and drops the dead.
// A type's sprite set is read from assets/NS/particles/NAME.json ("textures": [...]); without that
// file the set is empty, and picking a sprite from it fails.
public class ParticleEngine {
    private final ResourceManager resourceManager;
    private final TextureAtlas atlas;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ResourceManager resourceManager, TextureAtlas atlas) {
        this.resourceManager = resourceManager;
        this.atlas = atlas;
    }

    // Plain (register with a sprite set): called by RegisterParticleProvidersEvent.
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(loadSprites(type)));
    }

    private SimpleSpriteSet loadSprites(ParticleType<?> type) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Particle type " + type + " is not registered");
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Optional<Resource> definition = resourceManager.m_213713_(
                new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
        if (definition.isPresent()) {
            try (InputStreamReader reader = new InputStreamReader(definition.get().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement texture : json.getAsJsonArray("textures")) {
                    sprites.add(atlas.getSprite(new ResourceLocation(texture.getAsString())));
                }
            } catch (IOException exception) {
                throw new IllegalStateException("Cannot read the particle definition of " + id, exception);
            }
        }
        return new SimpleSpriteSet(sprites);
    }

    // createParticle: the particle the type's provider makes, added to the engine; null without a
    // provider or when the provider makes none.
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, ClientLevel level, double x, double y, double z,
                                                         double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    // Plain: one client tick of every particle; dead ones are dropped.
    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.m_107276_());
    }

    public List<Particle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    // Builds a particle type's provider from its sprite set.
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        // create
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    private record SimpleSpriteSet(List<TextureAtlasSprite> sprites) implements SpriteSet {
        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, age * (sprites.size() - 1) / lifetime));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
