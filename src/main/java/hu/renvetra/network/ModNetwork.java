/*
 * Creates the mod's single Forge SimpleChannel under atomix:main when the class loads. register
 * adds nothing to it.
 */
package hu.renvetra.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The client and the server accept each other only if the peer's protocol string equals
     * PROTOCOL_VERSION exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("atomix", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private ModNetwork() {
    }

    public static void register() {
    }
}
