// Stand-in for net.minecraftforge.network.simple.SimpleChannel: a named channel with a protocol version.
package net.minecraftforge.network.simple;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptor;
    private final Predicate<String> serverAcceptor;

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptor,
            Predicate<String> serverAcceptor) {
        this.name = name;
        this.version = version;
        this.clientAcceptor = clientAcceptor;
        this.serverAcceptor = serverAcceptor;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version.get();
    }

    /** Plain: whether a client reporting this version may join, and a server reporting it may be joined. */
    public boolean accepts(String clientVersion, String serverVersion) {
        return serverAcceptor.test(clientVersion) && clientAcceptor.test(serverVersion);
    }
}
